/*
 * Serializable holder for a coupon's content text, a single string that stays null until it is
 * set.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class Coupons implements Serializable {

	private static final long serialVersionUID = 1L;

	private String couponsContent;

	public String getCouponsContent() {
		return couponsContent;
	}

	public void setCouponsContent(String couponsContent) {
		this.couponsContent = couponsContent;
	}
}
