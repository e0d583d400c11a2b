/*
 * Represents one line in a shopping cart: a food, its chosen norm, an optional activity, prices
 * and an ordered quantity. A line is built either empty or from a ShopFoods record, then found by
 * lookups through isHaveFood. It is updated through changeOrderNum or the add methods, which
 * accumulate counts and pay price across calls. clone gives a shallow copy, and Serializable lets
 * a line go through Java serialization.
 */
package com.solririo.customer.pojo;

import com.solririo.customer.pojo.dto.ActivityFoods;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShopCartFood implements Cloneable, Serializable {

    private int id;
    private int normsId;
    private int shopId;
    private String name;
    private BigDecimal sellPrice;
    private BigDecimal changePrice;
    private BigDecimal discountPrice;
    private int orderNum;
    private int discount;
    private String normName;
    private ActivityFoods activityFoods;
    private int activityId;
    private BigDecimal oldDiscountPrice;

    private int specialCount;
    private BigDecimal payPrice;
    private int changeType;

    public ShopCartFood() {
        // normsId starts at -1 rather than 0, so a line with no norm chosen matches isHaveFood
        // only when -1 is passed as foodNormId.
        normsId = -1;
    }

    /**
     * Copies id, prices, name, activity data and shop id from the ShopFoods record. orderNum stays
     * 0 and normsId stays -1, so ShopCartItem.getOrderFoodList leaves the new line out until its
     * quantity is raised.
     */
    public ShopCartFood(ShopFoods foods) {
        this.id = foods.getId();
        normsId = -1;
        discountPrice = foods.getDiscountPrice();
        sellPrice = foods.getSellPrice();
        name = foods.getFoodName();
        activityFoods = foods.getActivityFoods();
        shopId = foods.getShopId();
        // oldDiscountPrice takes the same starting discount price, so the starting value remains
        // available after discountPrice is replaced through its setter.
        oldDiscountPrice = foods.getDiscountPrice();

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNormsId() {
        return normsId;
    }

    public void setNormsId(int normsId) {
        this.normsId = normsId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void changeOrderNum(int n) {
        // Adds n, which may be negative, and floors the result at 0. For example, orderNum 2 with
        // n = -5 gives -3, which is reset to 0.
        orderNum += n;
        if (orderNum < 0) {
            orderNum = 0;
        }
    }

    public String getNormName() {
        return normName;
    }

    public void setNormName(String normName) {
        this.normName = normName;
    }

    @Override
    public ShopCartFood clone() {
        ShopCartFood o = null;
        try {
            o = (ShopCartFood) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public ActivityFoods getActivityFoods() {
        return activityFoods;
    }

    public void setActivityFoods(ActivityFoods activityFoods) {
        this.activityFoods = activityFoods;
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * Matches food id, norm id and activity id together, so the same food and norm under a
     * different activity counts as a separate line.
     */
    public boolean isHaveFood(int foodid, int foodNormId, int activityId) {
        if (this.getId() == foodid && this.getNormsId() == foodNormId && this.activityId == activityId) {
            return true;
        }
        return false;
    }

    /**
     * Ignores activityId, so it matches every line of that food and norm whatever the activity.
     * ShopCartItem.getShopCartFoodList uses this to collect all such lines.
     */
    public boolean isHaveFood(int foodid, int foodNormId) {
        if (this.getId() == foodid && this.getNormsId() == foodNormId) {
            return true;
        }
        return false;
    }

    public int getSpecialCount() {
        return specialCount;
    }

    public BigDecimal getOldDiscountPrice() {
        return oldDiscountPrice;
    }

    public void setOldDiscountPrice(BigDecimal oldDiscountPrice) {
        this.oldDiscountPrice = oldDiscountPrice;
    }

    public void setSpecialCount(int specialCount) {
        this.specialCount = specialCount;
    }

    public BigDecimal getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(BigDecimal payPrice) {
        this.payPrice = payPrice;
    }

    public void addOrderCount(int count) {
        // Unlike changeOrderNum, this does not clamp at 0, so a negative count can leave orderNum
        // below zero.
        orderNum += count;
    }

    public void addSpecialCount(int count) {
        specialCount += count;
    }

    /**
     * A null argument is ignored, and a null running total starts from 0 before the add. For
     * example, a null payPrice plus 3.5 gives 3.5, and adding 2 then gives 5.5.
     */
    public void addPayPrice(BigDecimal payPrice) {
        if (payPrice != null) {
            if (this.payPrice == null) {
                this.payPrice = new BigDecimal(0);
            }
            // BigDecimal is immutable, so add returns a new value that has to be stored back into
            // the field.
            this.payPrice = this.payPrice.add(payPrice);
        }
    }

    public BigDecimal getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(BigDecimal changePrice) {
        this.changePrice = changePrice;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }
}
