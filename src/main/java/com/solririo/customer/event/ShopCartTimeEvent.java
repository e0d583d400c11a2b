/*
 * Carries one time string, stored as given, with no parsing or check.
 */
package com.solririo.customer.event;

public class ShopCartTimeEvent {
   public String time;

    public ShopCartTimeEvent(String time) {
        this.time = time;
    }
}
