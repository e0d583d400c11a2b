/*
 * Callback that receives a single boolean touch flag from its caller.
 */
package com.solririo.customer.interfaces;

public interface IsTouch {

    void isTouch(boolean isTouch);
}
