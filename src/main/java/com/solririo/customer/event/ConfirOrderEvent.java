/*
 * Value object with one public, writable refresh flag, set by its constructor.
 */
package com.solririo.customer.event;

/**
 * 订单确认页面事件
 */
public class ConfirOrderEvent {
    public boolean isRefresh;

    public ConfirOrderEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
