/*
 * Filled by the refund statement detail request in OrderApi; its data is one StatementDetailInfo
 * reached through the accessors.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.StatementDetailInfo;

/**
 * Function:退款详情请求的结果用来接收json的
 */

public class RefundDetailResult extends BaseResult {
	private StatementDetailInfo data;

	public StatementDetailInfo getData() {
		return data;
	}

	public void setData(StatementDetailInfo data) {
		this.data = data;
	}
}
