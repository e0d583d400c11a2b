package com.solririo.customer.event;

/**
 * 登录成功
 */
public class LoginSuccessEvent {

}
