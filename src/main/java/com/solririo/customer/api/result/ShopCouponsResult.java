package com.solririo.customer.api.result;

import com.solririo.customer.pojo.dto.ShopCouponsDTO;

/**
 * Response wrapper exposing one ShopCouponsDTO as a public payload field.
 */
public class ShopCouponsResult extends BaseResult {
    public ShopCouponsDTO data;
}
