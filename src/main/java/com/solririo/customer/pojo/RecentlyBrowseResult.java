/*
 * Adds a list of MerchantShopDTO items to whatever BaseResult carries, read and written through
 * getData and setData with no copying.
 */
package com.solririo.customer.pojo;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.io.Serializable;
import java.util.List;

public class RecentlyBrowseResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<MerchantShopDTO> data;// 数据

	public List<MerchantShopDTO> getData() {
		return data;
	}

	public void setData(List<MerchantShopDTO> data) {
		this.data = data;
	}

	/**
	 * Prints only the data list, not the inherited BaseResult fields.
	 */
	@Override
	public String toString() {
		return "RecentlyBrowseResult [data=" + data + "]";
	}

}
