/*
 * Response wrapper carrying a list of MerchantShopDTO entries as its payload, with status handled
 * by BaseResult.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.util.List;

public class FlashBuyListResult extends BaseResult {

    private List<MerchantShopDTO> data;



    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MerchantShopDTO> getData() {
        return data;
    }

    public void setData(List<MerchantShopDTO> data) {
        this.data = data;
    }
}
