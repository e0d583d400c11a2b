/*
 * Suggested search term with the number of results it matches. The count is a primitive int that
 * reads 0 when unset.
 */
package com.solririo.customer.pojo;

/**
 * 联想搜索词
 */
public class SearchLenoveInfo {

	private String keywords;
	private int resultNumber;

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getResultNumber() {
		return resultNumber;
	}

	public void setResultNumber(int resultNumber) {
		this.resultNumber = resultNumber;
	}
}
