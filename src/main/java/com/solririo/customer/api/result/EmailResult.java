/*
 * Answer whose data is the email address text currently being bound to the account.
 */
package com.solririo.customer.api.result;

/**
 * 绑定中的邮箱
 */
public class EmailResult extends BaseResult {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
