/*
 * Extends MemberCoupons with display data for one coupon: the shops it applies to, a type name,
 * text, image and BigDecimal prices. Each value is only stored and returned, and no price here is
 * computed from another.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.MemberCoupons;
import com.solririo.customer.pojo.MerchantShop;

import java.math.BigDecimal;
import java.util.List;

public class MemberCouponsDTO extends MemberCoupons {
	/**
	 * Separate from conditionPrice below, and setting either leaves the other unchanged, so
	 * callers must fill the one their reader uses.
	 */
	private BigDecimal condition_price;
	public BigDecimal getCondition_price() {
		return condition_price;
	}
	public void setCondition_price(BigDecimal condition_price) {
		this.condition_price = condition_price;
	}

	/**
	 * 适用门店
	 */
	private List<MerchantShop> shops;
	
	/**
	 * 适用分类
	 */
	private String typeName;
	/**
	 * Returns the stored list itself, and setShops stores the caller's list as given, so later
	 * changes on either side are shared.
	 */
	public List<MerchantShop> getShops() {
		return shops;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * 卡券名称
	 */
	private String couponsName;
	/**
	 * 卡券内容
	 */
	private String couponsContent;
	/**
	 * 卡券图片
	 */
	private String couponsImage;
	/**
	 * 卡券原价
	 */
	private BigDecimal originalPrice;
	/**
	 * 优惠价格
	 */
	private BigDecimal discountAmount;
	/**
	 * 购买价格
	 */
	private BigDecimal conditionPrice;

	public String getCouponsName() {
		return couponsName;
	}

	public void setCouponsName(String couponsName) {
		this.couponsName = couponsName;
	}

	public String getCouponsContent() {
		return couponsContent;
	}

	public void setCouponsContent(String couponsContent) {
		this.couponsContent = couponsContent;
	}

	public String getCouponsImage() {
		return couponsImage;
	}

	public void setCouponsImage(String couponsImage) {
		this.couponsImage = couponsImage;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	public BigDecimal getConditionPrice() {
		return conditionPrice;
	}

	public void setConditionPrice(BigDecimal conditionPrice) {
		this.conditionPrice = conditionPrice;
	}

	public void setShops(List<MerchantShop> shops) {
		this.shops = shops;
	}
}
