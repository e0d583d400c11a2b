/*
 * Single argument-free callback, completePay, that a payment popup uses to signal its caller.
 */
package com.solririo.customer.interfaces;

public interface PayPopupInterface {

    /**
     * 点击完成后进行的操作
     */
    void completePay();
}
