package com.solririo.customer.interfaces;

import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.util.List;

/**
 * Told the shops a ShopFilterLoader has.
 */
public interface ShopListCallback {
	/** the shops to start with */
	void onShopsLoaded(List<MerchantShopDTO> list);

	/** shops not handed out before */
	void onMoreShopsLoaded(List<MerchantShopDTO> list);

	void onLoadFailed(String error);
}
