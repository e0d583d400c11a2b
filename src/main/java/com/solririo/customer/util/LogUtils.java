package com.solririo.customer.util;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under the tag "solririo".
 */
public class LogUtils {

	private static final String TAG = "solririo";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/** the developer's own trace, for any value */
	public static void renk(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void print(String where, Object what) {
		Log.w(TAG, where + ": " + what);
	}
}
