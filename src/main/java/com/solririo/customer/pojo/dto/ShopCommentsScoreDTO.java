/*
 * Serializable holder for three Integer counts named perfect, normal and bad; it extends no pojo
 * class.
 */
package com.solririo.customer.pojo.dto;

import java.io.Serializable;

public class ShopCommentsScoreDTO  implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each count is null until set. Nothing here totals the three or checks that they are
	 * non-negative.
	 */
	private Integer perfectNumber;
	private Integer normalNumber;
	private Integer badNumber;

	
	public Integer getPerfectNumber() {
		return perfectNumber;
	}

	public void setPerfectNumber(Integer perfectNumber) {
		this.perfectNumber = perfectNumber;
	}

	public Integer getNormalNumber() {
		return normalNumber;
	}

	public void setNormalNumber(Integer normalNumber) {
		this.normalNumber = normalNumber;
	}

	public Integer getBadNumber() {
		return badNumber;
	}

	public void setBadNumber(Integer badNumber) {
		this.badNumber = badNumber;
	}

	
}
