/*
 * Generic answer for calls whose only payload is a single string.
 */
package com.solririo.customer.api.result;

/**
 * data 为一段文本的应答
 */
public class StrResult extends BaseResult {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
