/*
 * Holds what a web page passes when it starts sharing: the page link, title, description and image
 * link. Each is a String stored exactly as given, with no checks, so any of them may be null or
 * empty.
 */
package com.solririo.customer.pojo;

/**
 * 网页发起分享时传来的内容
 */
public class ShareBean {

	private String webpageUrl;
	private String title;
	private String description;
	private String imgUrl;

	public String getWebpageUrl() {
		return webpageUrl;
	}

	public void setWebpageUrl(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
