// Stand-in (plain) for the QQ wallet SDK (payment): mobile QQ counts as not installed unless a test's own call says so; no payment is ever made.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {
	private static boolean installed;

	/** Test hook: whether mobile QQ is installed on the device (default false). */
	public static void setInstalledForTest(boolean isInstalled) {
		installed = isInstalled;
	}

	public static IOpenApi getInstance(Context context, String appId) {
		return new IOpenApi() {
			@Override
			public boolean isMobileQQInstalled() {
				return installed;
			}

			@Override
			public boolean isMobileQQSupportApi(String apiName) {
				return installed;
			}

			/** QQ opens and the user leaves it unpaid: no answer follows. */
			@Override
			public boolean execApi(PayApi api) {
				return installed;
			}

			@Override
			public boolean handleIntent(Intent intent, IOpenApiListener listener) {
				return false;
			}
		};
	}
}
