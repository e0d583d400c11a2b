/*
 * Element type of the shops list in MyVoucherListInfo, with public id, merchant name, shop name
 * and mobile fields.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class VoucherShopItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int id;
	
	public String merchantName;
	
	public String shopName;
	
	public String mobile;
}
