/*
 * Callback that delivers a picked date as a plain string.
 */
package com.solririo.customer.interfaces;

public interface PopupWindowDatePicker {
    void getDate(String date);
}
