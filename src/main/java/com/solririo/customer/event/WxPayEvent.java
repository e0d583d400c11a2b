/*
 * Payment result event: error code and message, set as passed.
 */
package com.solririo.customer.event;

/**
 * 微信支付结果
 */
public class WxPayEvent {

	public int errCode;
	public String errMsg;

	public WxPayEvent(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
}
