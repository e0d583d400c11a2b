package com.solririo.customer.util;

/**
 * User events of the screens (a button, a page), written to the app's log with the screen they
 * happened on.
 */
public class Analytics {

	public static void onEvent(Object where, String event) {
		LogUtils.d("event " + (where == null ? "" : where.getClass().getSimpleName()) + ": " + event);
	}

	public static void logEvent(Object where, String event) {
		onEvent(where, event);
	}
}
