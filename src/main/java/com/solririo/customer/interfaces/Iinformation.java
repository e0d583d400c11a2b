/*
 * Declares two argument-free callbacks, first and seconde, that return nothing.
 */
package com.solririo.customer.interfaces;

public interface Iinformation {

	void first();

	void seconde();
}
