/*
 * Extends Orders with data gathered around one order: activities, the shop as a MerchantShopDTO,
 * deductions, goods in two forms, foods, a count and two flags. Values are only stored and
 * returned; nothing here loads or derives them.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.OrderGoods;
import com.solririo.customer.pojo.Orders;
import com.solririo.customer.pojo.ShopFoods;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 *
 */
public class OrdersDTO extends Orders implements Serializable {

	private static final long serialVersionUID = 1L;
	
    private List<Activity> activityList;
    
	/**
	 * Serializing an order also serializes this whole shop with all its nested lists.
	 */
	private MerchantShopDTO merchantShop;
	
	// 复合支付优惠
	private List<OrderDeductionDTO> orderDeductionDTO;
	
	/**
	 * Set on its own, not computed from orderGoods or orderGoodsDTO, so it can differ from either
	 * list's size.
	 */
	private int orderGoodsCount;
	
	/**
	 * Separate from orderGoods below; filling one leaves the other untouched.
	 */
	private List<OrderGoodsDTO> orderGoodsDTO;
	
	private List<OrderGoods> orderGoods;
	
	private List<ShopFoods> shopFoods;
	
	/**
	 * A primitive boolean, so it reads false until setExpandFoods(true) is called.
	 */
	private boolean expandFoods;
	
	/**
	 * Held as a String, not a boolean, and this class fixes no set of values for it.
	 */
	private String isOverall;
	

	public List<Activity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}
	public List<OrderDeductionDTO> getOrderDeductionDTO() {
		return orderDeductionDTO;
	}

	public void setOrderDeductionDTO(List<OrderDeductionDTO> orderDeductionDTO) {
		this.orderDeductionDTO = orderDeductionDTO;
	}

	public int getOrderGoodsCount() {
		return orderGoodsCount;
	}

	public void setOrderGoodsCount(int orderGoodsCount) {
		this.orderGoodsCount = orderGoodsCount;
	}

	public List<OrderGoodsDTO> getOrderGoodsDTO() {
		return orderGoodsDTO;
	}

	public void setOrderGoodsDTO(List<OrderGoodsDTO> orderGoodsDTO) {
		this.orderGoodsDTO = orderGoodsDTO;
	}

	public List<OrderGoods> getOrderGoods() {
		return orderGoods;
	}

	public void setOrderGoods(List<OrderGoods> orderGoods) {
		this.orderGoods = orderGoods;
	}

	public List<ShopFoods> getShopFoods() {
		return shopFoods;
	}

	public MerchantShopDTO getMerchantShop() {
		return merchantShop;
	}

	public void setMerchantShop(MerchantShopDTO merchantShop) {
		this.merchantShop = merchantShop;
	}

	public void setShopFoods(List<ShopFoods> shopFoods) {
		this.shopFoods = shopFoods;
	}

	public boolean isExpandFoods() {
		return expandFoods;
	}

	public void setExpandFoods(boolean expandFoods) {
		this.expandFoods = expandFoods;
	}

	public String getIsOverall() {
		return isOverall;
	}

	public void setIsOverall(String isOverall) {
		this.isOverall = isOverall;
	}

	
}
