/*
 * One transaction record: a type code, a code string, a creation time, an amount and the related
 * order id, all primitives or strings.
 */
package com.solririo.customer.pojo;

/**
 * 交易记录
 */
public class StatementInfo {

	// 100 消费，101 退款
	private int transType;
	private String code;
	private long createTime;
	private double money;
	private int orderId;

	public int getTransType() {
		return transType;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * The amount and the type code are independent fields; nothing here ties a sign to type 101.
	 */
	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
