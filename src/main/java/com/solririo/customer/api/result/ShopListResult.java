/*
 * Server reply whose public data field is a list of MerchantShopDTO shops.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.util.List;

public class ShopListResult extends BaseResult {

	public List<MerchantShopDTO> data;
}
