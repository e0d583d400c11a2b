/*
 * Server reply whose data is a list of IntegralInfo entries, kept private and reached only through
 * getData and setData.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.IntegralInfo;

import java.util.List;

public class UserIntegralResult extends BaseResult {

    private List<IntegralInfo> data;

    public List<IntegralInfo> getData() {
        return data;
    }

    public void setData(List<IntegralInfo> data) {
        this.data = data;
    }
}
