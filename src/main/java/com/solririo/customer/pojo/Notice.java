/*
 * Serializable notice with a title, a link to its content and the owning shop's id. The shop id is
 * an Integer and reads null until it is set.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String noticeUrl;
	private Integer shopId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
}
