/*
 * Value object whose public refresh flag is copied from the constructor's argument.
 */
package com.solririo.customer.event;

public class LoginEvent {
    public boolean isRefresh;

    public LoginEvent(boolean type) {
        isRefresh = type;
    }
}
