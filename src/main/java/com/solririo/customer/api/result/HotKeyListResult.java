/*
 * Server reply for the hot search keyword request in CommApi; data holds the keyword entries
 * behind getData and setData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.SearchKeyWordInfo;

import java.util.List;

public class HotKeyListResult extends BaseResult {
	private List<SearchKeyWordInfo> data;

	public List<SearchKeyWordInfo> getData() {
		return data;
	}

	public void setData(List<SearchKeyWordInfo> data) {
		this.data = data;
	}

}
