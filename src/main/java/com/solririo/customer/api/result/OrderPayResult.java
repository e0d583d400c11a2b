/*
 * Reply to the pay request: a pay state code plus an orderInfo string.
 */
package com.solririo.customer.api.result;

public class OrderPayResult extends BaseResult {
	public OrderPayInfo data;

	public static class OrderPayInfo {

		public int payState;// 0无需支付、1支付成功、2支付生成订单失败、3余额支付失败
		public String orderInfo;
	}
}
