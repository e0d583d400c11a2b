package com.solririo.customer.event;

/**
 * 关闭找回密码等页面
 */
public class CloseEvent {

}
