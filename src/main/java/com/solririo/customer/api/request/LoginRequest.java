/*
 * Login, phone-binding and code-sending calls, all posted through Requests.post to HttpServerURI
 * urls. The login and binding calls also send deviceType "3". loginByPassword and bindQqPhone use
 * the application instance as context, so they need no activity.
 */
package com.solririo.customer.api.request;

import android.content.Context;

import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.api.result.LoginResult;
import com.solririo.customer.api.result.WechatInfo;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.http.HttpServerURI;

/**
 * 登录请求：密码登录、第三方登录绑定手机、发送绑定手机验证码
 */
public class LoginRequest {

	public static void loginByPassword(String loginName, String password, ResultCallback<LoginResult> callback) {
		// Flag 0 and no retry listener are used. The password goes out under the name userPass.
		Requests.post(BasicApplication.getInstance(), LoginResult.class, HttpServerURI.JSONMEMBERLOGIN, 0, null, callback,
				"loginName", loginName, "userPass", password, "deviceType", "3");
	}

	public static void bindQqPhone(String qqOpenId, String mobile, String smsCode, ResultCallback<LoginResult> callback) {
		// QQ and WeChat binding share the LOGIN_QQ_OR_WECHAT url. They differ only in whether
		// qqOpenId or wechatOpenId is sent, and bindQqPhone always passes flag 0.
		Requests.post(BasicApplication.getInstance(), LoginResult.class, HttpServerURI.LOGIN_QQ_OR_WECHAT, 0, null, callback,
				"deviceType", "3", "qqOpenId", qqOpenId, "mobile", mobile, "smsCode", smsCode);
	}

	public static void bindWechatPhone(Context context, WechatInfo wechatInfo, int flag, String mobile, String smsCode,
			ResultCallback<LoginResult> callback) {
		// The caller's flag travels with the callback. wechatInfo must not be null, because its
		// openid is read here.
		Requests.post(context, LoginResult.class, HttpServerURI.LOGIN_QQ_OR_WECHAT, flag, null, callback,
				"deviceType", "3", "wechatOpenId", wechatInfo.getOpenid(), "mobile", mobile, "smsCode", smsCode);
	}

	/** the answer comes back with type as its code */
	public static void sendCode(Context context, String mobile, int type, ResultCallback<ImageCodeResult> callback) {
		// Passes a null imageCode to the four-argument overload.
		sendCode(context, mobile, type, null, callback);
	}

	public static void sendCode(Context context, String mobile, int type, String imageCode, ResultCallback<ImageCodeResult> callback) {
		// type is used as the HttpTask flag, unlike the fixed flags used elsewhere in these
		// request classes.
		Requests.post(context, ImageCodeResult.class, HttpServerURI.STRINGTELCODE, type, null, callback,
				"mobile", mobile, "imageCode", imageCode);
	}
}
