/*
 * Search reply listing SearchLenoveInfo entries; toString prints them, for example
 * SearchResult{data=null} before data is set.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.SearchLenoveInfo;

import java.util.List;

public class SearchResult extends BaseResult {
	public List<SearchLenoveInfo> data;

	@Override
	public String toString() {
		return "SearchResult{" +
				"data=" + data +
				'}';
	}
}
