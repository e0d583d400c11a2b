/*
 * Serializable shop category holding only its name, which is null until it is set.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class ShopType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeName;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
