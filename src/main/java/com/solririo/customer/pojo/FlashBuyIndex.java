/*
 * Holds the flash-sale home data: a list of adverts and a share link. The setter keeps the
 * caller's list itself, not a copy.
 */
package com.solririo.customer.pojo;

import java.util.List;

/**
 * 限时抢购首页
 */
public class FlashBuyIndex {

	private List<Advert> adverts;
	private String shareUrl;

	public List<Advert> getAdverts() {
		return adverts;
	}

	public void setAdverts(List<Advert> adverts) {
		this.adverts = adverts;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
