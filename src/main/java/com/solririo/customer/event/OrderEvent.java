/*
 * Event carrying an order and whether it was just created, both set as passed.
 */
package com.solririo.customer.event;

import com.solririo.customer.pojo.Orders;

/**
 * 订单新建（isNew 为 true）或状态改变
 */
public class OrderEvent {

	public Orders order;
	public boolean isNew;

	public OrderEvent(Orders order, boolean isNew) {
		this.order = order;
		this.isNew = isNew;
	}
}
