// Stand-in (plain) for the Alipay SDK (payment): pay answers "user cancelled" (resultStatus 6001) unless a test's own call set it paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Test hook: whether an Alipay payment goes through (default false: the user cancels). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo, boolean showPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
