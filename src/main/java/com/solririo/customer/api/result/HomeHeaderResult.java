/*
 * Response wrapper whose payload is a HomeHeaderData object.
 */
package com.solririo.customer.api.result;

public class HomeHeaderResult extends BaseResult {

    private HomeHeaderData data;

    public HomeHeaderData getData() {
        return data;
    }

    public void setData(HomeHeaderData data) {
        this.data = data;
    }
}
