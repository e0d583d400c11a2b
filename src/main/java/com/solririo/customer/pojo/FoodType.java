/*
 * Serializable dish category that links a category id and name to the id of its shop. All three
 * are object types, so each reads null until it is set.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * 菜品分类
 */
public class FoodType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer shopId;
	private String typeName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
