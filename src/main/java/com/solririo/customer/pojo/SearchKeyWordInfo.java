/*
 * Holds one popular search term as a single string.
 */
package com.solririo.customer.pojo;

/**
 * 热门搜索词
 */
public class SearchKeyWordInfo {

	private String keywords;

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
