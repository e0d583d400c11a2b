/*
 * Callback a dialog uses to report whether its OK or Cancel button was pressed.
 */
package com.solririo.customer.interfaces;

public interface DialogFace {
	void ClickOk();
	void ClickCancel();
}
