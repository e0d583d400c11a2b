/*
 * Server reply to the phone check, adding a code string and a numeric mobile field.
 */
package com.solririo.customer.api.result;

public class CheckPhoneResult extends BaseResult {

	public String code;

	public int mobile;
}
