/*
 * Server reply whose data is a list of voucher entries.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.MyVoucherListInfo;

import java.util.List;

public class CouponListResult extends BaseResult {
	public List<MyVoucherListInfo> data;

}
