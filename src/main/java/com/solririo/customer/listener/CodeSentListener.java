package com.solririo.customer.listener;

/**
 * Told when a verification code went out another way than the screen's own button (ImageCodeDialog).
 */
public interface CodeSentListener {

	void onCodeSent(String phone, int type);
}
