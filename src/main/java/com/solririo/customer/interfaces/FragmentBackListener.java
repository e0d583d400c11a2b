/*
 * Single argument-free callback for handing a back action to its implementer.
 */
package com.solririo.customer.interfaces;

public interface FragmentBackListener {
	void onbackForward();
}
