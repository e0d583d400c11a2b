/*
 * Plain, non-serializable holder for the order a web page hands over when it starts a payment:
 * numeric id, order code, name and price.
 */
package com.solririo.customer.pojo;

/**
 * 网页发起支付时传来的订单
 */
public class ElectPayBean {

	private int orderId;
	private String orderCode;
	private String orderName;
	/**
	 * The price is a float with no rounding, so an amount such as 0.1 is held only approximately.
	 */
	private float price;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
