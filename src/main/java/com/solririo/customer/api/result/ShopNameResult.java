/*
 * Response wrapper whose payload is a single ShopName object.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.ShopName;

public class ShopNameResult extends BaseResult {

    private ShopName data;

    public ShopName getData() {
        return data;
    }

    public void setData(ShopName data) {
        this.data = data;
    }
}
