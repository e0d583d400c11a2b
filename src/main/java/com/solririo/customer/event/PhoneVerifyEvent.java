/*
 * Carries one phone string, stored exactly as given, with no check for null.
 */
package com.solririo.customer.event;

public class PhoneVerifyEvent {
    public String phone;
    public PhoneVerifyEvent(String phone) {
        this.phone = phone;
    }
}
