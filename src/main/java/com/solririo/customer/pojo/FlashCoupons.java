/*
 * Carries one flash-sale coupon record: ids, display text and image, money values, stock counts,
 * shop and merchant names, and four time points that bound when the coupon is shown and when it
 * can be bought. Money values use BigDecimal, so they keep exact decimal digits and are null until
 * set, while counts and times are primitives that default to 0. Every member is a plain getter or
 * setter with no checks, so the code that fills the object must keep the fields consistent with
 * each other.
 */
package com.solririo.customer.pojo;

import java.math.BigDecimal;

public class FlashCoupons {

    /**
     * id identifies the coupon and activityId the activity it belongs to; both are ints and
     * default to 0 when never set.
     */
    private int id;
    private int activityId;
    private String couponsName;
    private String couponsContent;
    private String couponsImage;
    /**
     * originalPrice, discountAmount, buyMoney and conditionPrice are BigDecimal. Compare them with
     * compareTo rather than equals, because equals also compares scale, so 2.0 and 2.00 are not
     * equal under equals.
     */
    private BigDecimal originalPrice;
    private BigDecimal discountAmount;
    private BigDecimal buyMoney;
    /**
     * state is a raw int with no constants or range check here, so any value is stored as given.
     */
    private int state;
    private BigDecimal conditionPrice;
    private String typeName;
    private int days;
    /**
     * useShopIds holds shop ids as one string, and nothing in this class parses or splits it.
     */
    private String useShopIds;
    /**
     * counts and remainCounts are independent ints, and nothing here keeps remainCounts between 0
     * and counts.
     */
    private int counts;
    private int remainCounts;//剩余份数
    private String shopName;
    /**
     * discount is an int, separate from the BigDecimal discountAmount, and no relation between the
     * two is enforced.
     */
    private int discount;
    private String merchantName;
    /**
     * The four Ex time fields are longs, and nothing here checks that a begin time comes before
     * its end time in either the show window or the buy window.
     */
    private long showEndTimeEx;//展示截止
    private long showBeginTimeEx;//展示时间
    private long startBuyTimeEx;//购买开始时间戳
    private long endBuyTimeEx;//购买结束时间戳



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public BigDecimal getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(BigDecimal buyMoney) {
        this.buyMoney = buyMoney;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BigDecimal getConditionPrice() {
        return conditionPrice;
    }

    public void setConditionPrice(BigDecimal conditionPrice) {
        this.conditionPrice = conditionPrice;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getUseShopIds() {
        return useShopIds;
    }

    public void setUseShopIds(String useShopIds) {
        this.useShopIds = useShopIds;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getRemainCounts() {
        return remainCounts;
    }

    public void setRemainCounts(int remainCounts) {
        this.remainCounts = remainCounts;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public long getShowEndTimeEx() {
        return showEndTimeEx;
    }

    public void setShowEndTimeEx(long showEndTimeEx) {
        this.showEndTimeEx = showEndTimeEx;
    }

    public long getShowBeginTimeEx() {
        return showBeginTimeEx;
    }

    public void setShowBeginTimeEx(long showBeginTimeEx) {
        this.showBeginTimeEx = showBeginTimeEx;
    }

    public long getStartBuyTimeEx() {
        return startBuyTimeEx;
    }

    public void setStartBuyTimeEx(long startBuyTimeEx) {
        this.startBuyTimeEx = startBuyTimeEx;
    }

    public long getEndBuyTimeEx() {
        return endBuyTimeEx;
    }

    public void setEndBuyTimeEx(long endBuyTimeEx) {
        this.endBuyTimeEx = endBuyTimeEx;
    }



}
