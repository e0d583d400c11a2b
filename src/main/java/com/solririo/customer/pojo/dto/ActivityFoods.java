/*
 * Serializable data holder with int ids and counters, a BigDecimal price, and state and discount
 * codes, each read and written through a getter and setter pair that does no checks.
 */
package com.solririo.customer.pojo.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class ActivityFoods implements Serializable {
    /**
     * The fixed version id keeps streams written before a field change readable, so any field
     * added or removed must still make sense for objects already stored or sent.
     */
    private static final long serialVersionUID = 1L;

    private int activityId;
    private int activityShopId;
    private int foodId;
    /**
     * This is the only reference field, so it stays null until setSpecialPrice is called, while
     * every int field starts at 0, and an unset count cannot be told apart from a real zero.
     */
    private BigDecimal specialPrice;
    private int totalFoodNum;
    private int orderBuyNum;
    private int dayBuyNum;
    private int personBuyNum;
    private int saledFoodNum;
    private int state;
    private int discount;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getActivityShopId() {
        return activityShopId;
    }

    public void setActivityShopId(int activityShopId) {
        this.activityShopId = activityShopId;
    }

    public int getFoodId() {
        return foodId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public BigDecimal getSpecialPrice() {
        return specialPrice;
    }

    /**
     * Stores the given reference as is, with no null, sign or scale check.
     */
    public void setSpecialPrice(BigDecimal specialPrice) {
        this.specialPrice = specialPrice;
    }

    public int getTotalFoodNum() {
        return totalFoodNum;
    }

    public void setTotalFoodNum(int totalFoodNum) {
        this.totalFoodNum = totalFoodNum;
    }

    public int getOrderBuyNum() {
        return orderBuyNum;
    }

    public void setOrderBuyNum(int orderBuyNum) {
        this.orderBuyNum = orderBuyNum;
    }

    public int getDayBuyNum() {
        return dayBuyNum;
    }

    public void setDayBuyNum(int dayBuyNum) {
        this.dayBuyNum = dayBuyNum;
    }

    public int getPersonBuyNum() {
        return personBuyNum;
    }

    public void setPersonBuyNum(int personBuyNum) {
        this.personBuyNum = personBuyNum;
    }

    public int getSaledFoodNum() {
        return saledFoodNum;
    }

    public void setSaledFoodNum(int saledFoodNum) {
        this.saledFoodNum = saledFoodNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
