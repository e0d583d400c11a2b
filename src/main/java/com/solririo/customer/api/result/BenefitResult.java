/*
 * Server reply whose data holds the activity and coupon lists of a BenefitModel.
 */
package com.solririo.customer.api.result;

public class BenefitResult extends BaseResult {
	public BenefitModel data;

}
