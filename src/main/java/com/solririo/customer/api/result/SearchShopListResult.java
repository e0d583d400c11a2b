/*
 * Response wrapper for a shop search, whose payload groups two separate MerchantShopDTO lists,
 * randomList and shopList, inside the nested DataBean.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.util.List;

public class SearchShopListResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each DataBean instance is tied to an enclosing
     * SearchShopListResult. Its two lists are independent and are returned by reference.
     */
    public class DataBean {
        private List<MerchantShopDTO> randomList;
        private List<MerchantShopDTO> shopList;

        public List<MerchantShopDTO> getRandomList() {
            return randomList;
        }

        public void setRandomList(List<MerchantShopDTO> randomList) {
            this.randomList = randomList;
        }

        public List<MerchantShopDTO> getShopList() {
            return shopList;
        }

        public void setShopList(List<MerchantShopDTO> shopList) {
            this.shopList = shopList;
        }
    }
}
