/*
 * Listener for MyNotifycationBus; each registered implementer gets every object the bus sends,
 * through UpDateUi.
 */
package com.solririo.customer.interfaces;

public interface MyNoticeBusCallBack {

    /**
     *
     * @param data : 要传递的参数（可以是任意类型）
     */
    void UpDateUi(Object data);
}
