/*
 * Carries a tag string: empty with the no-argument constructor, otherwise the tag given.
 */
package com.solririo.customer.event;

public class ShopCartEvent {
    public String tag;
    public ShopCartEvent() {
        tag = "";
    }
    public ShopCartEvent(String typeTag) {
        tag = typeTag;
    }
}
