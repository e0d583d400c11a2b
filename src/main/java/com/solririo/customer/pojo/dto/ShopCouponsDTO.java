/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.solririo.customer.pojo.dto;

public class ShopCouponsDTO {

}
