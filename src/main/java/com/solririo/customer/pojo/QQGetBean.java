/*
 * Holds the openid taken from a QQ login answer.
 */
package com.solririo.customer.pojo;

/**
 * QQ 登录应答
 */
public class QQGetBean {

	private String openid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
