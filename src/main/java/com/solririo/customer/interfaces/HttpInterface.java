/*
 * Receives a request outcome through one of three string callbacks: success, failure, or another
 * status.
 */
package com.solririo.customer.interfaces;

 /*
  * 用于回调Request的请求结果
  */
public interface HttpInterface {
	void getOther(String statusString);
	void getSuccess(String UserJsonString);
	void getFailure(String message);
}
