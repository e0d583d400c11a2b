/*
 * Response wrapper whose payload is one FlashBuyIndex object, alongside the status fields
 * inherited from BaseResult.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.FlashBuyIndex;

public class FlashBuyIndexResult extends BaseResult {

    private FlashBuyIndex data;

    public FlashBuyIndex getData() {
        return data;
    }

    public void setData(FlashBuyIndex data) {
        this.data = data;
    }
}
