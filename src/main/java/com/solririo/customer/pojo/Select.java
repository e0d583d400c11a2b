/*
 * One entry in a single-choice list, holding only its text.
 */
package com.solririo.customer.pojo;

/**
 * 单选列表中的一项
 */
public class Select {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
