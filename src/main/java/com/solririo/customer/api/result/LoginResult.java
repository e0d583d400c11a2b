/*
 * Login answer: the BaseResult status and message plus the logged-in member's LoginData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.LoginData;

/**
 * 登录应答
 */
public class LoginResult extends BaseResult {

	private LoginData data;

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}
}
