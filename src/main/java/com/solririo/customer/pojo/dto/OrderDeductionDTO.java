/*
 * Adds one float amount to the fields inherited from OrderDeduction.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.OrderDeduction;

import java.io.Serializable;

/**
 * 订单抵扣
 *
 */
public class OrderDeductionDTO extends OrderDeduction implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A float holds binary fractions, so an amount such as 0.1 is stored only approximately and
	 * sums can drift slightly.
	 */
	private float activityDeductionAmount;
	
	public float getActivityDeductionAmount() {
		return activityDeductionAmount;
	}
	public void setActivityDeductionAmount(float activityDeductionAmount) {
		this.activityDeductionAmount = activityDeductionAmount;
	}
}
