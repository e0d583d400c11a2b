/*
 * Extends BaseResult with a list of vouchers in data, read and replaced through its getter and
 * setter.
 */
package com.solririo.customer.pojo;

import com.solririo.customer.api.result.BaseResult;

import java.util.List;

public class CouponVoucherResult extends BaseResult {


    /**
     * Package-private field that stays null until setData runs.
     */
    List<MyVoucherListInfo> data;

    public List<MyVoucherListInfo> getData() {
        return data;
    }

    public void setData(List<MyVoucherListInfo> data) {
        this.data = data;
    }

}
