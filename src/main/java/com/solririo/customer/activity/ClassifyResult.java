/*
 * Server answer whose data is a list of Classify entries, read along with the status and message
 * that BaseResult carries.
 */
package com.solririo.customer.activity;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.pojo.Classify;

import java.util.List;

/**
 * 门店分类应答
 */
public class ClassifyResult extends BaseResult {

	private List<Classify> data;

	public List<Classify> getData() {
		return data;
	}

	public void setData(List<Classify> data) {
		this.data = data;
	}
}
