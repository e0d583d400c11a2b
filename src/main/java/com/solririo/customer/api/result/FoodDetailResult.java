/*
 * Server reply that carries one food item's details as a ShopFoodsDTO, exposed through getData and
 * setData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.ShopFoodsDTO;

public class FoodDetailResult extends BaseResult {

	private ShopFoodsDTO data;

	public ShopFoodsDTO getData() {
		return data;
	}

	public void setData(ShopFoodsDTO data) {
		this.data = data;
	}
}
