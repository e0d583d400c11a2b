/*
 * Response wrapper whose payload is a single FlashBuyDetail, reached through the common result
 * fields of BaseResult.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.FlashBuyDetail;

public class FlashBuyDetailResult extends BaseResult {

    private FlashBuyDetail data;

    public FlashBuyDetail getData() {
        return data;
    }

    public void setData(FlashBuyDetail data) {
        this.data = data;
    }
}
