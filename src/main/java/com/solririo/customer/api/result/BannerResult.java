/*
 * Home page payload holding two lists, the adverts and the notices. It doesn't extend BaseResult,
 * so it has no status or message.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.Advert;
import com.solririo.customer.pojo.Notice;

import java.util.List;

/**
 * 首页轮播广告和公告
 */
public class BannerResult {

	private List<Advert> adverts;
	private List<Notice> notices;

	public List<Advert> getAdverts() {
		return adverts;
	}

	public void setAdverts(List<Advert> adverts) {
		this.adverts = adverts;
	}

	public List<Notice> getNotices() {
		return notices;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}
}
