/*
 * Display entry for one payment option: an icon number, a name, a description and a pay type code,
 * none of them checked.
 */
package com.solririo.customer.pojo;

/**
 * 支付方式
 */
public class PayWayInfo {

	private int icon;
	private String payName;
	private String payDesc;
	// 100 支付宝，101 微信
	private int payType;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getPayDesc() {
		return payDesc;
	}

	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

	/**
	 * Only 100 and 101 are noted here, while Orders also notes 104 and 105.
	 */
	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
