package com.solririo.customer.callback;

/**
 * The answer of a request of api.request, with the id the request was sent with.
 */
public interface ResultCallback<T> {

	void onResult(T result, int code);
}
