/*
 * Serializable order line: the dish id and name, how many were ordered, an optional spec id, and
 * an original and an actual unit price.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * 订单中的菜品，价格为单价
 */
public class OrderGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	private int goodsId;
	private String goodsName;
	private int goodsCount;
	// null 为无规格
	private Integer normsId;
	/**
	 * Both prices are per unit, so a line total is the count times the price; for example, 3 at an
	 * actualPrice of 12.5 is 37.5. Nothing here computes that total.
	 */
	private float originalPrice;
	private float actualPrice;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public Integer getNormsId() {
		return normsId;
	}

	public void setNormsId(Integer normsId) {
		this.normsId = normsId;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public float getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(float actualPrice) {
		this.actualPrice = actualPrice;
	}
}
