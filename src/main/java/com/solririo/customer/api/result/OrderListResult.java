/*
 * Order list answer: the status and message from BaseResult, with the orders as a list of
 * OrdersDTO in data.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.OrdersDTO;

import java.util.List;

/**
 * 订单列表应答
 */
public class OrderListResult extends BaseResult {

	private List<OrdersDTO> data;

	public List<OrdersDTO> getData() {
		return data;
	}

	public void setData(List<OrdersDTO> data) {
		this.data = data;
	}
}
