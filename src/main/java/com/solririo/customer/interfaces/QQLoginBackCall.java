/*
 * Reports the outcome of a QQ login as untyped success or failure data.
 */
package com.solririo.customer.interfaces;

public interface QQLoginBackCall {
    void OnSuccess(Object data);
    void OnFailure(Object data);
}
