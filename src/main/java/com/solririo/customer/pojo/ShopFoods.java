/*
 * Serializable dish record holding its own and its shop's ids, category id, name, image and memo,
 * along with selling and discounted prices and a discount rate. It also carries stock, a group
 * list string, an optional activity, sale counts, and the category position and name filled in by
 * a menu screen. Nothing here derives one value from another, so whoever sets discountPrice and
 * discount must keep them in step.
 */
package com.solririo.customer.pojo;

import com.solririo.customer.pojo.dto.ActivityFoods;

import java.io.Serializable;

/**
 * 菜品
 */
public class ShopFoods implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer shopId;
	private int typeId;
	private String foodName;
	private String foodImage;
	private String memo;
	/**
	 * sellPrice and discountPrice are floats that default to 0.0. A discount of 85 on a sellPrice
	 * of 20.0 corresponds to a discountPrice of 17.0, but that product is never computed here.
	 */
	private float sellPrice;
	private float discountPrice;
	// 折扣，85 即 8.5 折；0 或 100 为不打折
	private Integer discount;
	// 库存，-1 不限
	private int storeNumber;
	private String groupFoodsList;
	private ActivityFoods activityFoods;
	private Integer selledCount;
	private Integer scheduleCount;
	// 所属分类在菜单中的序号与名称，由菜单页填入
	private int typeIndext;
	private String typeName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getFoodImage() {
		return foodImage;
	}

	public void setFoodImage(String foodImage) {
		this.foodImage = foodImage;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public float getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * Returns an Integer that may be null; unboxing it without a check throws
	 * NullPointerException.
	 */
	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	/**
	 * Check for -1 first, because a test such as getStoreNumber() > 0 would report an unlimited
	 * dish as out of stock.
	 */
	public int getStoreNumber() {
		return storeNumber;
	}

	public void setStoreNumber(int storeNumber) {
		this.storeNumber = storeNumber;
	}

	public String getGroupFoodsList() {
		return groupFoodsList;
	}

	public void setGroupFoodsList(String groupFoodsList) {
		this.groupFoodsList = groupFoodsList;
	}

	/**
	 * Returns null when no activity has been set.
	 */
	public ActivityFoods getActivityFoods() {
		return activityFoods;
	}

	public void setActivityFoods(ActivityFoods activityFoods) {
		this.activityFoods = activityFoods;
	}

	public Integer getSelledCount() {
		return selledCount;
	}

	public void setSelledCount(Integer selledCount) {
		this.selledCount = selledCount;
	}

	public Integer getScheduleCount() {
		return scheduleCount;
	}

	public void setScheduleCount(Integer scheduleCount) {
		this.scheduleCount = scheduleCount;
	}

	public int getTypeIndext() {
		return typeIndext;
	}

	public void setTypeIndext(int typeIndext) {
		this.typeIndext = typeIndext;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
