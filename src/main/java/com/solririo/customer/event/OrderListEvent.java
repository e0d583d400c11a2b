/*
 * Carries one public refresh flag, copied unchanged from the constructor argument.
 */
package com.solririo.customer.event;

public class OrderListEvent {
    public boolean isRefresh;
    public OrderListEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
