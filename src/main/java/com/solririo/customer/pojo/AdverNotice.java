/*
 * Entry of the scrolling notice with no setters. The first constructor gives a title with a link
 * and shop and leaves icon at 0, and the second gives a title with an icon and leaves url and
 * shopId null.
 */
package com.solririo.customer.pojo;

/**
 * 滚动公告的一条：首页公告（标题、链接、门店）或门店活动（文字、图标）
 */
public class AdverNotice {

	private String title;
	private String url;
	private Integer shopId;
	/**
	 * Zero when built with the first constructor.
	 */
	private int icon;

	public AdverNotice(String title, String url, Integer shopId) {
		this.title = title;
		this.url = url;
		this.shopId = shopId;
	}

	public AdverNotice(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public Integer getShopId() {
		return shopId;
	}

	public int getIcon() {
		return icon;
	}
}
