/*
 * Account calls for the phone and password flows and the voucher list. Most of them go through
 * Requests.post with a url from HttpServerURI, a flag and name/value pairs. changePasswordByCode
 * instead calls UserApi, wrapping the ResultCallback with Requests.adapt.
 */
package com.solririo.customer.api.request;

import android.content.Context;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.CouponListResult;
import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.ui.RetryLayoutView;

/**
 * 账户相关请求：验证码、密码、代金券
 */
public class AccountRequest {

	/** 图形验证码：answer 为空时取新图片，否则校验 */
	public static void checkImageCode(Context context, String answer, String phone, ResultCallback<ImageCodeResult> callback) {
		Requests.post(context, ImageCodeResult.class, HttpServerURI.CHECK_IMAGE_CODE, 0, null, callback,
				"code", answer, "mobile", phone);
	}

	/** 设置密码的短信验证码 */
	public static void sendVerifyCode(Context context, String phone, ResultCallback<ImageCodeResult> callback) {
		// Sends the same request as sendChangePasswordCode without a captcha answer: the same url
		// and flag 5.
		sendChangePasswordCode(context, phone, null, callback);
	}

	public static void sendChangePasswordCode(Context context, String mobile, ResultCallback<ImageCodeResult> callback) {
		sendChangePasswordCode(context, mobile, null, callback);
	}

	/** imageCode: the answer to the captcha the server sent back when codes were asked too often */
	public static void sendChangePasswordCode(Context context, String mobile, String imageCode, ResultCallback<ImageCodeResult> callback) {
		// Flag 5 is handed to HttpTask together with the adapted callback. The other requests in
		// this class pass 0.
		Requests.post(context, ImageCodeResult.class, HttpServerURI.CHANGE_PASSWORD_GET_CODE, 5, null, callback,
				"mobile", mobile, "imageCode", imageCode);
	}

	public static void changePasswordByCode(Context context, String code, String password, ResultCallback<BaseResult> callback) {
		// UserApi takes an HttpCallBack, so adapt wraps the ResultCallback, forwarding the
		// response and type id unchanged.
		UserApi.changePWDByCode(context, code, password, Requests.adapt(callback));
	}

	/** state "2": used and expired vouchers */
	public static void getCouponList(Context context, String couponIds, int pageNo, String state,
			RetryLayoutView.IRetryListener retryListener, ResultCallback<CouponListResult> callback) {
		// pageNo is sent under the name limit, and the page size is fixed at 10. For example,
		// pageNo 2 sends limit 2 and size 10.
		Requests.post(context, CouponListResult.class, HttpServerURI.GET_MY_VOUCHER, 0, retryListener, callback,
				"couponIds", couponIds, "limit", pageNo + "", "size", "10", "state", state);
	}
}
