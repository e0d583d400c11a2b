/*
 * Extends MemberComments with a Member and an OrdersDTO, each only stored and returned.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.Member;
import com.solririo.customer.pojo.MemberComments;

import java.io.Serializable;

/**
 * 门店评论
 *
 */
public class ShopCommentsDTO extends MemberComments implements Serializable {

	private static final long serialVersionUID = 1L;

	private Member member;
	
	/**
	 * Setting this also attaches the order's nested MerchantShopDTO and lists, which travel with
	 * the comment when serialized.
	 */
	private OrdersDTO ordersDTO;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public OrdersDTO getOrdersDTO() {
		return ordersDTO;
	}

	public void setOrdersDTO(OrdersDTO ordersDTO) {
		this.ordersDTO = ordersDTO;
	}
	
	
}
