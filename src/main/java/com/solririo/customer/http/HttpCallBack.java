/*
 * Receives a response of type T together with an integer type id.
 */
package com.solririo.customer.http;

public interface HttpCallBack<T> {
	void callback(T response, int typeId);
}
