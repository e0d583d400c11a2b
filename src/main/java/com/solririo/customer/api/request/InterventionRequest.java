/*
 * Requests for the dispute, bill-pay and flash-sale order flows. Each one is a single
 * Requests.post to a UrlConfig url with flag 0, except payOrder, which calls OrderApi.orderPay
 * through an adapted callback. Numbers are turned into text by appending them to an empty string
 * before they are sent.
 */
package com.solririo.customer.api.request;

import android.content.Context;

import com.solririo.customer.api.result.InterventionResult;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.api.result.OrderInterventionResult;
import com.solririo.customer.api.result.OrderPayResult;
import com.solririo.customer.api.result.ShopNameResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.config.UrlConfig;
import com.solririo.customer.ui.RetryLayoutView;

/**
 * 平台介入、优惠结账、抢购下单和支付的请求
 */
public class InterventionRequest {

	/** 申请平台介入 */
	public static void submit(Context context, String orderId, String disputeType, String content,
			ResultCallback<OrderInterventionResult> callback) {
		// No retry listener is given, so HttpTask gets null for it.
		Requests.post(context, OrderInterventionResult.class, UrlConfig.SAVE_ORDER_DISPUTE, 0, null, callback,
				"orderId", orderId, "disputeType", disputeType, "content", content);
	}

	/** 平台介入进度 */
	public static void getInterventionProcess(Context context, String orderId, ResultCallback<InterventionResult> callback) {
		Requests.post(context, InterventionResult.class, UrlConfig.LIST_DISPUTE_PROCESS, 0, null, callback,
				"orderId", orderId);
	}

	/** 优惠结账：店铺名称和折扣 */
	public static void loadShopName(Context context, int shopId, ResultCallback<ShopNameResult> callback) {
		// shopId is sent as decimal text, so 12 goes out as "12".
		Requests.post(context, ShopNameResult.class, UrlConfig.PAY_BILL_SHOP, 0, null, callback,
				"shopId", shopId + "");
	}

	/** 优惠结账下单：消费总额、不参与优惠的金额、应付金额（payPrice 与 actualPrice 同值，只发 actualPrice） */
	public static void commitOrder(Context context, int shopId, double originalPrice, double noDiscountPrice, double payPrice,
			double actualPrice, String couponsId, RetryLayoutView.IRetryListener retryListener,
			ResultCallback<OrderCommitResult> callback) {
		// payPrice is not sent. Doubles go through Java's double-to-string conversion, so 30 is
		// sent as "30.0", and very small or very large amounts come out in exponent form.
		// commitOrder is the only call here that takes a retry listener.
		Requests.post(context, OrderCommitResult.class, UrlConfig.SAVE_PAY_BILL_ORDER, 0, retryListener, callback,
				"shopId", shopId + "", "originalPrice", originalPrice + "", "noDiscountPrice", noDiscountPrice + "",
				"actualPrice", actualPrice + "", "couponsId", couponsId);
	}

	/** 抢购代金券下单 */
	public static void commitFlashOrder(Context context, int couponsId, ResultCallback<OrderCommitResult> callback) {
		// couponsId is an int here but a String in commitOrder, and both are sent under the same
		// name.
		Requests.post(context, OrderCommitResult.class, UrlConfig.SAVE_FLASH_ORDER, 0, null, callback,
				"couponsId", couponsId + "");
	}

	public static void payOrder(Context context, int orderId, int payType, float payAmount, ResultCallback<OrderPayResult> callback) {
		// payAmount is a float and is passed on to OrderApi unchanged.
		OrderApi.orderPay(context, orderId, payType, payAmount, Requests.adapt(callback));
	}
}
