/*
 * Public-field record for one shop review: four integer scores, the buyer's text and the shop's
 * reply with their times, and links to the shop, the order and the member.
 */
package com.solririo.customer.pojo;

import com.solririo.customer.pojo.dto.OrdersDTO;

import java.io.Serializable;

public class ShopEvaluateInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int id;
	public int total;
	public int taste;
	public int environment;
	public int service;//服务评分
	public String memberContent;//买家评论内容
	public String shopContent;//商户回复内容
	public long createTime;//评论生成时间
	public long replyTime;//商户回复时间
	public MerchantShop merchantShop;//店铺
	public OrdersDTO ordersDTO;//订单
	public Member member;//用户
	
	/**
	 * The merchantShop field is labelled shop in the output; nested objects print by their own
	 * toString, and null ones print as null.
	 */
	@Override
	public String toString() {
		return "ShopEvaluateInfo [id=" + id + ", total=" + total + ", taste="
				+ taste + ", environment=" + environment + ", service="
				+ service + ", memberContent=" + memberContent
				+ ", shopContent=" + shopContent + ", createTime=" + createTime
				+ ", replyTime=" + replyTime + ", shop=" + merchantShop
				+ ", ordersDTO=" + ordersDTO + ", member=" + member + "]";
	}
	

}
