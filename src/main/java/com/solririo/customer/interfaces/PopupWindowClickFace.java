/*
 * Three argument-free callbacks, one for each clickable option of a popup window.
 */
package com.solririo.customer.interfaces;

public interface PopupWindowClickFace {

    void PopupOnFirstClick();

    void PopupOnSecondeClick();

    void PopupOnThirdClick();
}
