/*
 * Server reply that carries one shop's details as a MerchantShopDTO, exposed through getData and
 * setData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.MerchantShopDTO;

public class ShopInfoResult extends BaseResult {

	private MerchantShopDTO data;

	public MerchantShopDTO getData() {
		return data;
	}

	public void setData(MerchantShopDTO data) {
		this.data = data;
	}
}
