/*
 * Signals whether unbinding a QQ account succeeded or failed, with no payload.
 */
package com.solririo.customer.interfaces;

public interface QQUnbindFace {
    void qqunbindSuccess();
    void qqunbindFail();
}
