/*
 * Server reply whose public data field holds a single shop list object.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.ShopListDTO;

public class HomeShopListResult extends BaseResult {
	public ShopListDTO data;

}
