// Stand-in (plain) for the UnionPay SDK (payment): the payment plugin is not there, so startPay answers "not found" and nothing is paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	public static final int PLUGIN_NOT_FOUND = -1;

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		return PLUGIN_NOT_FOUND;
	}
}
