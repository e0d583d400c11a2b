/*
 * Serializable holder for one entry with a string id and title.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class HotSearch implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;

}
