/*
 * Adds the openid from a WeChat access_token answer to the fields it inherits from BaseResult.
 */
package com.solririo.customer.pojo;

import com.solririo.customer.api.result.BaseResult;

/**
 * 微信 access_token 接口的应答
 */
public class WeChatGetBean extends BaseResult {

	private static final long serialVersionUID = 1L;

	private String openid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
