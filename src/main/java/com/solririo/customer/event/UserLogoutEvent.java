/*
 * Carries no data at all; the type alone is the whole message.
 */
package com.solririo.customer.event;

/**
 * 描述:注销登录事件
 */

public class UserLogoutEvent {
    public UserLogoutEvent() { }
}
