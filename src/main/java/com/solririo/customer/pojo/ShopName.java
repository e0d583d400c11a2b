/*
 * Shop name with its discount rate, an int where 85 means paying 85 percent.
 */
package com.solririo.customer.pojo;

/**
 * 优惠结账门店
 */
public class ShopName {

	private String shopName;
	// 85 即 8.5 折
	private int discount;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}
}
