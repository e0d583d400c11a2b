/*
 * Pairs an error code with its message text; both are public and stored exactly as given.
 */
package com.solririo.customer.event;

public class WxPayResultEvent {

    public String errStr;

    public int errCode;

    public WxPayResultEvent(String errStr, int errCode) {
        this.errStr = errStr;
        this.errCode = errCode;
    }
}
