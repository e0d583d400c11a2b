/*
 * Serializable refund progress step: a description, content text and a creation time as a
 * primitive long that reads 0 when unset.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * 退款进度中的一步
 */
public class StatementDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String refundDesc;
	private String content;
	private long createTime;

	public String getRefundDesc() {
		return refundDesc;
	}

	public void setRefundDesc(String refundDesc) {
		this.refundDesc = refundDesc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * No unit conversion happens here; the number is returned as stored.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
