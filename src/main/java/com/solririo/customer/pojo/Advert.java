/*
 * Serializable banner advert bean: title, image address, link and shop id, each with a getter and
 * setter, plus a view that can only be set.
 */
package com.solririo.customer.pojo;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * 首页轮播广告
 */
public class Advert implements Serializable {

	/**
	 * Fixed so serialized copies, such as those in AdvertFragment's arguments, match this class.
	 */
	private static final long serialVersionUID = 1L;

	private String advertTitle;
	private String advertImage;
	private String advertUrl;
	private Integer shopId;
	/**
	 * Transient, so the view is left out when an Advert is serialized and is null in the copy that
	 * comes back.
	 */
	private transient ImageView mImageView;

	public String getAdvertTitle() {
		return advertTitle;
	}

	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle;
	}

	public String getAdvertImage() {
		return advertImage;
	}

	public void setAdvertImage(String advertImage) {
		this.advertImage = advertImage;
	}

	public String getAdvertUrl() {
		return advertUrl;
	}

	public void setAdvertUrl(String advertUrl) {
		this.advertUrl = advertUrl;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
	}
}
