/*
 * Server reply whose data is a list of FoodTypeDTO entries, kept private and reached only through
 * getData and setData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.FoodTypeDTO;

import java.util.List;

public class FoodListResult extends BaseResult {

	private List<FoodTypeDTO> data;

	public List<FoodTypeDTO> getData() {
		return data;
	}

	public void setData(List<FoodTypeDTO> data) {
		this.data = data;
	}
}
