/*
 * Receives progress updates as a boxed Integer value.
 */
package com.solririo.customer.http;

public interface HttpProgressListener {
	void processed(Integer progress);
}
