/*
 * Public mutable fields with no logic: callers set each one directly, the timestamp as a long and
 * every other value as a string.
 */
package com.solririo.customer.model;

public class WxPayReq {
	public String appid;
	public String partnerid;    // 商家向财付通申请的商家id
	public String prepayid;     // 预支付订单
	public String packageValue;
	public String noncestr;     // 随机串，防重发
	public long timestamp;      // 时间戳，防重发
	public String sign;         // 商家根据财付通文档填写的数据和签名
}
