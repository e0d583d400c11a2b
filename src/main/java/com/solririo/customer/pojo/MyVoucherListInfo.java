/*
 * Holds one coupon held by the user: prices, a validity window, a state code, and the shops where
 * it may be used. Setters and getters pass values straight through, and isCanUse is the only
 * derived value, computed from state alone. toString lists every field, including the nested shops
 * list, whose elements print by their own toString.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class MyVoucherListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Record id; its setter sits apart from the getter, just before the shops accessors.
	 */
	private int id;

	private String couponsContent;//优惠券详情

	private int couponsId;
	private String couponsImage;//图片地址
	private double originalPrice;// 优惠券价格
	private double discountAmount;// 优惠券 抵扣价格
	private int activityId;// 活动id
	private String typeName;
	private String couponsName;// 优惠券 名称
	private double buyMoney;// 每张 优惠券 价格（需要购买-购买按钮显示的价格）

	private int state;// 状态 100 未使用，已抢的优惠券 状态默认未使用  101 已使用 102过期
	/**
	 * Kept as an int, unlike the double price fields, so a threshold with a fractional part cannot
	 * be held here.
	 */
	private int conditionPrice;// 优惠券的使用门槛 单位元

	/**
	 * Begin, end and creation times are stored as longs with no conversion or ordering check, so
	 * nothing here ensures begin is before end.
	 */
	private long validBeginTime;// 使用开始时间
	private long validEndTime;// 使用结束时间
	private long createTime;// 创建时间 领取时间-增加现实

	/**
	 * The shop ids arrive as one string while shops holds item objects; nothing in this class
	 * keeps the two in step.
	 */
	private String useShopIds;//使用店铺
	private ArrayList<VoucherShopItem> shops;

	public int getId() {
		return id;
	}

	public String getCouponsContent() {
		return couponsContent;
	}

	public void setCouponsContent(String couponsContent) {
		this.couponsContent = couponsContent;
	}

	public int getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(int couponsId) {
		this.couponsId = couponsId;
	}

	public String getCouponsImage() {
		return couponsImage;
	}

	public void setCouponsImage(String couponsImage) {
		this.couponsImage = couponsImage;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCouponsName() {
		return couponsName;
	}

	public void setCouponsName(String couponsName) {
		this.couponsName = couponsName;
	}

	public double getBuyMoney() {
		return buyMoney;
	}

	public void setBuyMoney(double buyMoney) {
		this.buyMoney = buyMoney;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getConditionPrice() {
		return conditionPrice;
	}

	public void setConditionPrice(int conditionPrice) {
		this.conditionPrice = conditionPrice;
	}

	public long getValidBeginTime() {
		return validBeginTime;
	}

	public void setValidBeginTime(long validBeginTime) {
		this.validBeginTime = validBeginTime;
	}

	public long getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(long validEndTime) {
		this.validEndTime = validEndTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getUseShopIds() {
		return useShopIds;
	}

	public void setUseShopIds(String useShopIds) {
		this.useShopIds = useShopIds;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<VoucherShopItem> getShops() {
		return shops;
	}

	public void setShops(ArrayList<VoucherShopItem> shops) {
		this.shops = shops;
	}

	/**
	 * 是否可用 优惠券状态100为未使用，显示可用按钮
	 */
	public boolean isCanUse() {
		// True only for state 100; 101, 102 or any other code gives false. Example: a coupon with
		// state 102 returns false even when validEndTime is still in the future, since the time
		// fields are not consulted, and a state-100 coupon past its end time still returns true.
		return state == 100;
	}

	/**
	 * Prints every field; shops prints through the list's own toString, and a null list prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "MyVoucherListInfo [id=" + id + ", couponsContent="
				+ couponsContent + ", couponsImage=" + couponsImage
				+ ", originalPrice=" + originalPrice + ", discountAmount="
				+ discountAmount + ", activityId=" + activityId + ", typeName="
				+ typeName + ", couponsName=" + couponsName + ", buyMoney="
				+ buyMoney + ", state=" + state + ", conditionPrice="
				+ conditionPrice + ", validBeginTime=" + validBeginTime
				+ ", validEndTime=" + validEndTime + ", createTime="
				+ createTime + ", useShopIds=" + useShopIds + ", shops="
				+ shops + "]";
	}
}
