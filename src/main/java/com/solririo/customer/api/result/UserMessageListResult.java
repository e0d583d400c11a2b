/*
 * Server reply whose data is a list of MemberMessageDTO messages, kept private and reached only
 * through getData and setData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.MemberMessageDTO;

import java.util.List;

public class UserMessageListResult extends BaseResult {
	private List<MemberMessageDTO> data;
	public List<MemberMessageDTO> getData() {
		return data;
	}
	public void setData(List<MemberMessageDTO> data) {
		this.data = data;
	} 
	 
}
