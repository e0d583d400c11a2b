/*
 * Serializable type whose only member is its serialization version id.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class OrderDeduction implements Serializable {

	private static final long serialVersionUID = 1L;

}
