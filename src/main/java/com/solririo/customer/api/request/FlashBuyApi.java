/*
 * Asks the server for the flash-sale index data and delivers it as a FlashBuyIndexResult.
 */
package com.solririo.customer.api.request;

import android.content.Context;

import com.solririo.customer.api.result.FlashBuyIndexResult;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.config.UrlConfig;
import com.solririo.customer.ui.RetryLayoutView;

/**
 * 限时特卖
 */
public class FlashBuyApi {

	public static void getFlashBuyIndex(Context context, RetryLayoutView.IRetryListener retryListener,
			ResultCallback<FlashBuyIndexResult> callback) {
		// Sends no name/value pairs, so the url pair is the only one. The retry listener is passed
		// on to HttpTask.
		Requests.post(context, FlashBuyIndexResult.class, UrlConfig.FLASH_BUY_INDEX, 0, retryListener, callback);
	}
}
