/*
 * Serializable record of a shop's basic data: names, address, coordinates, phone numbers, minimum
 * spend, four scores, open state, a new flag and comma-separated tags. The fields are plain
 * properties with no checks. Wrapper fields such as id, lat, lng, lowMoney and isNew may be null,
 * while the float scores and isClose default to 0 when absent.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * 门店基本信息
 */
public class MerchantShop implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String merchantName;
	private String shopName;
	private String shopFullName;
	private String address;
	/**
	 * lat and lng are Double and may be null, so check both before building a position or
	 * measuring a distance.
	 */
	private Double lat;
	private Double lng;
	private String mobile;
	private String telephone;
	// 起点金额（元）
	private Integer lowMoney;
	/**
	 * Scores are floats that default to 0.0, so an unscored shop cannot be told apart from one
	 * scored 0.
	 */
	private float generalScore;
	private float tasteScore;
	private float environmentScore;
	private float serviceScore;
	// 1 暂停营业
	private int isClose;
	private Integer isNew;
	// 逗号分隔，如 "a,b,c"
	private String tagKeywords;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopFullName() {
		return shopFullName;
	}

	public void setShopFullName(String shopFullName) {
		this.shopFullName = shopFullName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * Returns an Integer amount in yuan that may be null. Compare it with a total only after a
	 * null check; for example, 18.5 falls under a lowMoney of 20.
	 */
	public Integer getLowMoney() {
		return lowMoney;
	}

	public void setLowMoney(Integer lowMoney) {
		this.lowMoney = lowMoney;
	}

	public float getGeneralScore() {
		return generalScore;
	}

	public void setGeneralScore(float generalScore) {
		this.generalScore = generalScore;
	}

	public float getTasteScore() {
		return tasteScore;
	}

	public void setTasteScore(float tasteScore) {
		this.tasteScore = tasteScore;
	}

	public float getEnvironmentScore() {
		return environmentScore;
	}

	public void setEnvironmentScore(float environmentScore) {
		this.environmentScore = environmentScore;
	}

	public float getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(float serviceScore) {
		this.serviceScore = serviceScore;
	}

	/**
	 * Only 1 is noted as paused. An unset shop returns the int default, 0.
	 */
	public int getIsClose() {
		return isClose;
	}

	public void setIsClose(int isClose) {
		this.isClose = isClose;
	}

	public Integer getIsNew() {
		return isNew;
	}

	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}

	/**
	 * Split on "," to get the tags, so "a,b,c" gives three. An empty string split this way gives
	 * one empty element, and calling split on null throws NullPointerException.
	 */
	public String getTagKeywords() {
		return tagKeywords;
	}

	public void setTagKeywords(String tagKeywords) {
		this.tagKeywords = tagKeywords;
	}
}
