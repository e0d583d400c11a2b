/*
 * Member profile answer, with the same LoginData payload that the login answer uses.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.LoginData;

/**
 * 会员资料应答
 */
public class UserInfoResult extends BaseResult {

	private LoginData data;

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}
}
