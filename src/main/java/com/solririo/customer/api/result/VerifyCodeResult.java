/*
 * Server reply whose data field holds a single string value.
 */
package com.solririo.customer.api.result;

public class VerifyCodeResult extends BaseResult {
	public String data;
}
