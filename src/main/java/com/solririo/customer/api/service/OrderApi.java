/*
 * Static helpers that each start one server request in the order flow: benefit lookup, phone
 * check, placing, listing, detail, payment, cancel, delete, refund and refund statement detail.
 * Every method builds a fresh HttpTask typed with the result class its JSON should fill. It wraps
 * the HttpServerURI endpoint in a pair named url and turns each request argument into a
 * string-valued NameValuePair. It sets the callback, and for some methods a retry listener, then
 * calls execute last with url first. The methods return void and keep no state, so any outcome has
 * to reach the caller through the HttpCallBack it supplies.
 */
package com.solririo.customer.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.BenefitResult;
import com.solririo.customer.api.result.CheckPhoneResult;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.api.result.OrderDetailResult;
import com.solririo.customer.api.result.OrderListResult;
import com.solririo.customer.api.result.OrderPayResult;
import com.solririo.customer.api.result.RefundDetailResult;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.ui.RetryLayoutView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderApi {
	/**
	 * Requests the activities and member coupons for a cart; the reply fills BenefitResult, whose
	 * BenefitModel holds both lists. foodIds, numbers and normsIds pass through unchanged, so
	 * their format is set entirely by the caller; only shopId is converted here, for example 12
	 * becomes "12".
	 */
	public static void loadShopActivitys(Context context, int shopId, String foodIds,String numbers,
										 String normsIds, RetryLayoutView.IRetryListener retry,
				HttpCallBack<BenefitResult> httpCallBack) {
		HttpTask<BenefitResult> httpTask = new HttpTask<BenefitResult>(
				context, BenefitResult.class);
		NameValuePair url = new BasicNameValuePair("url",
				HttpServerURI.GETACTIVITYS);
		NameValuePair shopIds = new BasicNameValuePair("shopId", shopId+"");
		NameValuePair ids = new BasicNameValuePair("foodIds", foodIds);
		NameValuePair nIds = new BasicNameValuePair("normsIds", normsIds);
		NameValuePair nums = new BasicNameValuePair("numbers", numbers);
		httpTask.setCallback(httpCallBack);
		httpTask.setRetryListener(retry);
		// The pairs go out in the order url, shopId, foodIds, numbers, normsIds, which differs
		// from the order of the method's parameters.
		httpTask.execute(url, shopIds, ids, nums, nIds);
	}

	/** 未下单验证手机号码是否已经注册 */
	public static void checkOrderPhone(Context context, String mobile, String code, HttpCallBack<CheckPhoneResult> callBack) {

		HttpTask<CheckPhoneResult> httpTask = new HttpTask<CheckPhoneResult>(context, CheckPhoneResult.class);
		NameValuePair url = new BasicNameValuePair("url", HttpServerURI.ORDER_PHONE_VALID);
		NameValuePair phone = new BasicNameValuePair("mobile", mobile);
		// vcode stays null unless code has text; TextUtils.isEmpty treats both null and "" as
		// empty, so no code pair is built in either case.
		NameValuePair vcode = null;
		if (!TextUtils.isEmpty(code)) {
			vcode = new BasicNameValuePair("code", code);
		}
		httpTask.setCallback(callBack);
		httpTask.execute(url, phone, vcode);
	}

	/**
	 * Places an order. The callback is registered before the pairs are built; it only has to come
	 * before execute.
	 */
	public static void commitOrder(Context context, String shopId,
			String linkMan, String linkMobile, String scheduleTime, String memo,String couponsId,
			double originalPrice,double mActualPrice, String foodIds, String normsIds,
			String foodCounts,String activity,int persons, HttpCallBack<OrderCommitResult> httpCallBack) {

		HttpTask<OrderCommitResult> httpTask = new HttpTask<OrderCommitResult>(
				context, OrderCommitResult.class);
		httpTask.setCallback(httpCallBack);
		NameValuePair url = new BasicNameValuePair("url",
				HttpServerURI.PLACEANORDER);
		NameValuePair shopIdP = new BasicNameValuePair("shopId", shopId);
		NameValuePair linkManP = new BasicNameValuePair("linkMan", linkMan);
		NameValuePair linkP = new BasicNameValuePair("linkMobile", linkMobile);
		// A seconds field is appended, so a value such as 18:30 is sent as 18:30:00; the caller
		// must pass the time without seconds.
		NameValuePair scheduleTimeP = new BasicNameValuePair("scheduleTime",
				scheduleTime + ":00");
		NameValuePair memoP = new BasicNameValuePair("memo", memo);
		NameValuePair couponsIdP = new BasicNameValuePair("couponsId", couponsId);
		// String.valueOf(double) always prints a decimal point, so a price of 25 is sent as "25.0"
		// and 19.9 as "19.9".
		NameValuePair originalPriceP = new BasicNameValuePair("originalPrice",String.valueOf( originalPrice));
		// The method parameter mActualPrice goes out under the plain name actualPrice.
		NameValuePair actualPriceP = new BasicNameValuePair("actualPrice",
				String.valueOf( mActualPrice));
		NameValuePair foodIdsP = new BasicNameValuePair("foodIds", foodIds);
		NameValuePair normsIdsP = new BasicNameValuePair("normsIds", normsIds);
		NameValuePair foodCountsP = new BasicNameValuePair("foodCounts",
				foodCounts);
		NameValuePair activityP = new BasicNameValuePair("activity", activity);
		// Concatenating with an empty string turns the int into text, for example 4 becomes "4".
		NameValuePair personsP = new BasicNameValuePair("persons", ""+persons);
	
		
		// Fourteen pairs are sent, with url first; the remaining string arguments pass through
		// exactly as the caller gave them.
		httpTask.execute(url, shopIdP, linkManP, linkP, scheduleTimeP, memoP,
				couponsIdP, originalPriceP, actualPriceP, foodIdsP, normsIdsP,
				foodCountsP, activityP,personsP);
		

	}
	/**订单列表
	 * @param context
	 * @param orderState
	 * @param page
	 * @param callBack
	 * @param retryListener
	 */
	public static void getOrderList(Context context, String orderState,
									Integer page, HttpCallBack<OrderListResult> callBack,
									RetryLayoutView.IRetryListener retryListener) {
		HttpTask<OrderListResult> httpTask = new HttpTask<OrderListResult>(
				context, OrderListResult.class);
		NameValuePair url = new BasicNameValuePair("url",
				HttpServerURI.LISTORDERS);
		// orderState goes out under the name state.
		NameValuePair states = new BasicNameValuePair("state", orderState);
		// page is a boxed Integer, so a null page throws NullPointerException here before any
		// request starts; page 1 is sent as pageNum "1".
		NameValuePair pageNO = new BasicNameValuePair("pageNum",
				page.toString());
		httpTask.setRetryListener(retryListener);
		// Here setCallback gets null as its second argument, where other methods use the
		// one-argument form.
		httpTask.setCallback(callBack, null);

		httpTask.execute(url, states, pageNO);
	}
	/**订单详情请求
	 * @param context
	 * @param id
	 * @param callBack
	 * @param retryListener
	 */
	public static void getOrderDetail(Context context,Integer id,HttpCallBack<OrderDetailResult> callBack, RetryLayoutView.IRetryListener retryListener){
		
		HttpTask<OrderDetailResult> httpTask = new HttpTask<OrderDetailResult>(context, OrderDetailResult.class);
		NameValuePair url = new BasicNameValuePair("url",HttpServerURI.ORDERDETAIL);
		// A null id throws NullPointerException at toString before the task runs; id 42 is sent as
		// orderId "42".
		NameValuePair orderId = new BasicNameValuePair("orderId", id.toString());
		httpTask.setRetryListener(retryListener);
		httpTask.setCallback(callBack);
		
		httpTask.execute(url,orderId);
	}
	
	/**
	 * 支付订单
	 * @param context
	 * @param orderId
	 * @param callBack
	 */
	public static void orderPay(Context context, int orderId, int payType, float actualPrice, HttpCallBack<OrderPayResult> callBack){
		// The pairs are built before the HttpTask exists; that order is free, because only execute
		// consumes them.
		NameValuePair url = new BasicNameValuePair("url",HttpServerURI.ORDER_PAY);
		NameValuePair orderIdPair = new BasicNameValuePair("orderId", orderId+"");
		NameValuePair payTypePair = new BasicNameValuePair("payType", payType+"");
		// actualPrice is a float and is turned into text by concatenation, so 12.5f becomes
		// "12.5".
		NameValuePair actualPricePair = new BasicNameValuePair("actualPrice", actualPrice+"");
		
		HttpTask<OrderPayResult>httpTask = new HttpTask<OrderPayResult>(context, OrderPayResult.class);
		httpTask.setCallback(callBack);
		httpTask.execute(url, orderIdPair, payTypePair, actualPricePair);
	}
	/*
	* 取消订单
	* */
	public static void concelOrder(final Context context, Integer id, HttpCallBack<BaseResult> callBack){
		// The reply is parsed into plain BaseResult, so this call returns no order data.
		HttpTask<BaseResult> httpTask = new HttpTask<BaseResult>(context,BaseResult.class);
		NameValuePair url = new BasicNameValuePair("url",HttpServerURI.CONCELORDER);
		// A null id throws NullPointerException here, before the request is made.
		NameValuePair orderid = new BasicNameValuePair("orderId",id.toString());
		httpTask.setCallback(callBack);
		httpTask.execute(url,orderid);
	}
	/**
	 * 删除订单
	 * 
	 * @param id
	 */
	public static void deleteOrder(final Context context, Integer id,HttpCallBack<BaseResult> callBack) {

		// Same shape as the cancel request, differing only in the DELETEORDER endpoint; a null id
		// also throws at toString.
		HttpTask<BaseResult> httpTask = new HttpTask<BaseResult>(context, BaseResult.class);
		NameValuePair url = new BasicNameValuePair("url", HttpServerURI.DELETEORDER);
		NameValuePair orderId = new BasicNameValuePair("orderId", id.toString());
		httpTask.setCallback(callBack);
		httpTask.execute(url, orderId);

	}
	/*
	* 申请退款
	* */
	public static void userRefund(final Context context,Integer id,String type,String content ,HttpCallBack<BaseResult> callBack) {

		// Sends a refund request whose reason arrives as type and whose free text arrives as
		// content.
		HttpTask<BaseResult> httpTask = new HttpTask<BaseResult>(context, BaseResult.class);
		NameValuePair url = new BasicNameValuePair("url", HttpServerURI.USERREFUND);
		NameValuePair orderId = new BasicNameValuePair("orderId", id.toString());
		// type is sent as refundReason and content as refundRemarks, so the parameter names here
		// do not match the server names.
		NameValuePair refundReason = new BasicNameValuePair("refundReason", type);
		NameValuePair refundRemarks = new BasicNameValuePair("refundRemarks", content);
		httpTask.setCallback(callBack);
		httpTask.execute(url, orderId,refundReason,refundRemarks);

	}
	/**流水中点击一条订单记录返回退款流水详情
	 * @param context
	 * @param orderId
	 * @param listener
	 * @param callBack
	 */
	public static void refundDetail(Context context, int orderId, RetryLayoutView.IRetryListener listener, HttpCallBack<RefundDetailResult> callBack){
		
		// Fetches the refund statement for one order, filling RefundDetailResult with a single
		// StatementDetailInfo.
		NameValuePair url = new BasicNameValuePair("url",HttpServerURI.REFUND_STATEMENT);
		
		// orderId is a primitive int, so unlike the Integer-based methods it cannot be null; 7
		// becomes "7".
		NameValuePair orderIdPair = new BasicNameValuePair("orderId", orderId+"");
		HttpTask<RefundDetailResult> httpTask = new HttpTask<RefundDetailResult>(context,RefundDetailResult.class);
		
		// The retry listener is set before the callback, and both are set before execute.
		httpTask.setRetryListener(listener);
		httpTask.setCallback(callBack);
		
		httpTask.execute(url,orderIdPair);
	}
}
