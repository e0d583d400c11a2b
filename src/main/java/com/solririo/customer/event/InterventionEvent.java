/*
 * Event carrying a dispute and its process; both public fields are set as passed, with no check.
 */
package com.solririo.customer.event;

import com.solririo.customer.pojo.OrderDispute;
import com.solririo.customer.pojo.OrderDisputeProcess;

/**
 * 平台介入申请已提交或有新进度
 */
public class InterventionEvent {

	public OrderDispute dispute;
	public OrderDisputeProcess process;

	public InterventionEvent(OrderDispute dispute, OrderDisputeProcess process) {
		this.dispute = dispute;
		this.process = process;
	}
}
