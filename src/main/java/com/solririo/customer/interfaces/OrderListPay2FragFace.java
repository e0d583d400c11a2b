/*
 * Hands a payment click to its implementer with an untyped object payload.
 */
package com.solririo.customer.interfaces;

//用于从ada的item里面产生关系点击广播到Fragment里面
public interface OrderListPay2FragFace {

    void ClickPay(Object object);
}
