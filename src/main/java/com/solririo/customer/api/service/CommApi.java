/*
 * Starts single HTTP requests for app-wide data: the about-us content, the app version check and
 * the hot search keywords. Each call creates its own HttpTask, bound to the result class that the
 * reply should fill. It passes the endpoint from HttpServerURI as a pair named url, registers the
 * callback and executes last. No state is kept between calls.
 */
package com.solririo.customer.api.service;

import android.content.Context;

import com.solririo.customer.api.result.AppVersionResult;
import com.solririo.customer.api.result.HotKeyListResult;
import com.solririo.customer.api.result.StrResult;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.ui.RetryLayoutView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommApi {
	/**
	 * This is the only method here that sets a retry listener, and it does so before the callback;
	 * the other two send without one.
	 */
	public static void aboutUs(Context context, RetryLayoutView.IRetryListener retryListener, HttpCallBack<StrResult> callBack) {

		HttpTask<StrResult> httpTask = new HttpTask<StrResult>(context, StrResult.class);

		NameValuePair url = new BasicNameValuePair("url", HttpServerURI.ABOUTUSURL);
		httpTask.setRetryListener(retryListener);
		httpTask.setCallback(callBack, 0);
		httpTask.execute(url);

	}
	public static void checkVersion(Context context,HttpCallBack<AppVersionResult> callBack){
		// The parsed reply exposes the version through the public version field of
		// AppVersionResult.
		HttpTask<AppVersionResult>httpTask=new HttpTask<AppVersionResult>(context, AppVersionResult.class);
		NameValuePair url = new BasicNameValuePair("url", HttpServerURI.CHECKVERSION);
		httpTask.setCallback(callBack,0);
		httpTask.execute(url);
		
	}
	/** 获取热门搜索关键字 */
	public static void hotSearchKeyWords(Context context, HttpCallBack<HotKeyListResult> callBack) {

		HttpTask<HotKeyListResult> httpTask = new HttpTask<HotKeyListResult>(context, HotKeyListResult.class);
		NameValuePair url = new BasicNameValuePair("url", HttpServerURI.SEARCH_HOT_KEY_WORDS);
		httpTask.setCallback(callBack, 0);
		httpTask.execute(url);
	}

}
