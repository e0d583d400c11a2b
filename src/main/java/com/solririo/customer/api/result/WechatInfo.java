/*
 * Serializable holder of the WeChat openid, which bindWechatPhone sends as wechatOpenId.
 */
package com.solririo.customer.api.result;

import java.io.Serializable;

public class WechatInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String openid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
