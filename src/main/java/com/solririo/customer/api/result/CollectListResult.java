/*
 * Answer listing the user's favourite shops. Inside data they are split into two lists: shops in
 * the current region and shops elsewhere.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.util.List;

/**
 * 收藏的门店
 */
public class CollectListResult extends BaseResult {

	private CollectData data;

	public CollectData getData() {
		return data;
	}

	public void setData(CollectData data) {
		this.data = data;
	}

	/**
	 * Either list can be null if its field is never set, so callers should check each one
	 * separately.
	 */
	public static class CollectData {

		// 当前区域内的门店
		private List<MerchantShopDTO> currentRegionMerchantShop;
		// 其他区域的门店
		private List<MerchantShopDTO> otherMerchantShop;

		public List<MerchantShopDTO> getCurrentRegionMerchantShop() {
			return currentRegionMerchantShop;
		}

		public void setCurrentRegionMerchantShop(List<MerchantShopDTO> currentRegionMerchantShop) {
			this.currentRegionMerchantShop = currentRegionMerchantShop;
		}

		public List<MerchantShopDTO> getOtherMerchantShop() {
			return otherMerchantShop;
		}

		public void setOtherMerchantShop(List<MerchantShopDTO> otherMerchantShop) {
			this.otherMerchantShop = otherMerchantShop;
		}
	}
}
