/*
 * Adds a list of ShopFoodsDTO entries to the fields inherited from FoodType.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.FoodType;

import java.util.List;

/**
 * 菜品分类信息
 *
 */
public class FoodTypeDTO extends FoodType {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-private, so code in this package may bypass the accessors.
	 */
	List<ShopFoodsDTO> shopFoods;
	public List<ShopFoodsDTO> getShopFoods() {
		return shopFoods;
	}
	public void setShopFoods(List<ShopFoodsDTO> shopFoods) {
		this.shopFoods = shopFoods;
	}	

}
