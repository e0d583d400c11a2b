/*
 * Payload that groups two lists from one reply: activities and member coupon entries.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.MyVoucherListInfo;

import java.util.List;

public class BenefitModel {
	public List<Activity> activities;
	public List<MyVoucherListInfo> memberCoupons;

}
