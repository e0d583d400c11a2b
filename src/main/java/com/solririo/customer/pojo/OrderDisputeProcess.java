/*
 * Serializable dispute progress step: a title, content text and a creation time held as a
 * primitive long, which reads 0 when unset.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * 平台介入进度
 */
public class OrderDisputeProcess implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private long createTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored number as is; no unit or conversion is applied here.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
