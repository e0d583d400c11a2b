/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.solririo.customer.pojo;

public class FlashBuyDetail {
}
