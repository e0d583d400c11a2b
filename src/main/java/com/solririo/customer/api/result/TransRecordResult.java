/*
 * Server reply whose data is a list of StatementInfo entries, kept private behind getData and
 * setData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.StatementInfo;

import java.util.List;

public class TransRecordResult extends BaseResult {

	private List<StatementInfo> data;

	public List<StatementInfo> getData() {
		return data;
	}

	public void setData(List<StatementInfo> data) {
		this.data = data;
	}
}
