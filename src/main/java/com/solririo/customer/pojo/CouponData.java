/*
 * Pairs a list of member vouchers with an int history flag, both set and read through plain
 * accessors.
 */
package com.solririo.customer.pojo;

import java.util.List;

public class CouponData {

    /**
     * Package-private field that defaults to 0 until setHaveHistory runs.
     */
    int haveHistory;

    public List<MyVoucherListInfo> getMemberCoupon() {
        return memberCoupon;
    }

    public void setMemberCoupon(List<MyVoucherListInfo> memberCoupon) {
        this.memberCoupon = memberCoupon;
    }

    /**
     * memberCoupon is public, so code can assign it directly as well as through the accessors.
     */
    public List<MyVoucherListInfo> memberCoupon;

    public int getHaveHistory() {
        return haveHistory;
    }

    public void setHaveHistory(int haveHistory) {
        this.haveHistory = haveHistory;
    }
}
