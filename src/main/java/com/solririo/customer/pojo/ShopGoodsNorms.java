/*
 * Serializable, cloneable dish spec: id, name, selling and discounted prices, a discount rate and
 * stock, with a clone that returns a typed copy.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * 菜品规格
 */
public class ShopGoodsNorms implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String normsName;
	private float sellPrice;
	private float discountPrice;
	private Integer discount;
	private int storeNumber;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNormsName() {
		return normsName;
	}

	public void setNormsName(String normsName) {
		this.normsName = normsName;
	}

	public float getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public int getStoreNumber() {
		return storeNumber;
	}

	public void setStoreNumber(int storeNumber) {
		this.storeNumber = storeNumber;
	}

	/**
	 * Object.clone copies each field. Every field is a primitive or an immutable Integer or
	 * String, so changing the copy's price leaves the original untouched.
	 */
	@Override
	public ShopGoodsNorms clone() {
		try {
			return (ShopGoodsNorms) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot occur, because the class implements Cloneable. The rethrow keeps the
			// checked exception out of the signature.
			throw new AssertionError(e);
		}
	}
}
