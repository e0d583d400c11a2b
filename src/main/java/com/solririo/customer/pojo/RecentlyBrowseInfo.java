/*
 * Serializable class that holds nothing but its version id.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class RecentlyBrowseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
