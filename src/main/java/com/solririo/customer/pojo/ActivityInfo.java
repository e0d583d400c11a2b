/*
 * Holds seven activity settings as plain strings, each read and written through its own getter and
 * setter with no checks or conversion. Implementing Serializable lets instances go through Java
 * serialization.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * Every field starts as null until its setter runs, and each getter returns whatever was last
 * stored, null included, so callers must allow for missing values.
 */
public class ActivityInfo implements Serializable{
    private String upCoupons;
    private String upGift;
    private String newMember;
    private String refund;
    private String couponsInfo;
    private String entranceTicket;
    private String upPrice;

    public void setUpPrice(String upPrice) {
        this.upPrice = upPrice;
    }

    public String getUpCoupons() {
        return upCoupons;
    }

    public String getUpPrice() {
        return upPrice;
    }

    public void setUpCoupons(String upCoupons) {
        this.upCoupons = upCoupons;
    }

    public String getUpGift() {
        return upGift;
    }

    public void setUpGift(String upGift) {
        this.upGift = upGift;
    }

    public String getNewMember() {
        return newMember;
    }

    public void setNewMember(String newMember) {
        this.newMember = newMember;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getCouponsInfo() {
        return couponsInfo;
    }

    public void setCouponsInfo(String couponsInfo) {
        this.couponsInfo = couponsInfo;
    }

    public String getEntranceTicket() {
        return entranceTicket;
    }

    public void setEntranceTicket(String entranceTicket) {
        this.entranceTicket = entranceTicket;
    }
}
