/*
 * Declares an empty class with no fields or methods.
 */
package com.solririo.customer.api.result;

public class HomeHeaderData {

}
