/*
 * Server reply for one order's detail request, carrying an OrdersDTO through getData and setData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.OrdersDTO;

public class OrderDetailResult extends BaseResult {

	private OrdersDTO data;

	public OrdersDTO getData() {
		return data;
	}

	public void setData(OrdersDTO data) {
		this.data = data;
	}

}
