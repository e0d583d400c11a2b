/*
 * post builds the parameter array that HttpTask.execute takes: the url comes first as a pair named
 * "url", followed by the caller's names and values. It then attaches the retry listener and the
 * adapted callback with its flag before executing. adapt wraps a ResultCallback as an
 * HttpCallBack.
 */
package com.solririo.customer.api.request;

import android.content.Context;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.ui.RetryLayoutView;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the requests of this package through HttpTask and hands its answer to a ResultCallback.
 */
class Requests {

	static <T> HttpCallBack<T> adapt(final ResultCallback<T> callback) {
		return new HttpCallBack<T>() {
			@Override
			public void callback(T response, int typeId) {
				callback.onResult(response, typeId);
			}
		};
	}

	/** posts name/value pairs to url; HttpTask leaves out empty values */
	static <T extends BaseResult> void post(Context context, Class<T> cls, String url, int flag,
			RetryLayoutView.IRetryListener retryListener, ResultCallback<T> callback, String... nameValues) {
		HttpTask<T> task = new HttpTask<T>(context, cls);
		// One slot for the url plus one per pair. For example, 6 strings give 4 slots.
		Object[] params = new Object[nameValues.length / 2 + 1];
		params[0] = new BasicNameValuePair("url", url);
		// Walks names and values two at a time. With an odd count, the last name has no value and
		// is dropped: 5 strings give 3 slots, all filled.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			params[i / 2 + 1] = new BasicNameValuePair(nameValues[i], nameValues[i + 1]);
		}
		task.setRetryListener(retryListener);
		task.setCallback(adapt(callback), flag);
		task.execute(params);
	}
}
