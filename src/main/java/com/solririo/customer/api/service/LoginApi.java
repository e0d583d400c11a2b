/*
 * Sends the two WeChat login requests: exchanging an authorization code for an access-token reply,
 * and posting an openid to the BIND_WECHAT endpoint of the app's server. Both build an HttpTask,
 * set the callback and execute with the url pair first.
 */
package com.solririo.customer.api.service;

import android.content.Context;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.pojo.WeChatGetBean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginApi {
	public static void wechatInfo(Context context,String data,HttpCallBack<WeChatGetBean> callback){
		// This is the only task here built with the extra true argument and the one-argument
		// setCallback; it targets the WeChat endpoint rather than one from HttpServerURI.
		HttpTask<WeChatGetBean> httpTask = new HttpTask<WeChatGetBean>(context,true,WeChatGetBean.class);
		// data is appended as the value of the code query parameter at the end of the token URL.
		NameValuePair url = new BasicNameValuePair("url", "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code&code="+data);
		httpTask.setCallback(callback);
		httpTask.execute(url);
	}
	/** 绑定微信 */
	public static void bindWechat(final Context context, String openid, HttpCallBack<BaseResult> callBack) {

		HttpTask<BaseResult> httpTask = new HttpTask<BaseResult>(context, BaseResult.class);
		NameValuePair url = new BasicNameValuePair("url", HttpServerURI.BIND_WECHAT);
		// The openid travels under the parameter name wechatOpenId.
		NameValuePair type = new BasicNameValuePair("wechatOpenId", openid);
		httpTask.setCallback(callBack, 0);
		httpTask.execute(url, type);
	}
}
