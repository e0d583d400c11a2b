/*
 * Selectable tag with just a name; the empty constructor leaves the name null.
 */
package com.solririo.customer.pojo;

/**
 * 可选标签
 */
public class Tag {

	private String name;

	public Tag() {
	}

	public Tag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
