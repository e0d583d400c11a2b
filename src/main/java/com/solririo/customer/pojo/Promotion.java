/*
 * Serializable holder for a promotion's title, type and merid, all kept as strings.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class Promotion implements Serializable{

	private static final long serialVersionUID = 1L;
	public String promotiontitle;
	public String promotiontype;
	public String merid;
}
