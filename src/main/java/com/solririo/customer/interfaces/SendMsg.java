/*
 * Passes either a type string or an int position to its implementer.
 */
package com.solririo.customer.interfaces;

public interface SendMsg {
	public void sendStrng(String type);
	public void sendInt(int postion);
}
