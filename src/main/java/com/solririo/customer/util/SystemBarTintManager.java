package com.solririo.customer.util;

import android.app.Activity;

/**
 * The app's status bar tint, on the systembartint library.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
