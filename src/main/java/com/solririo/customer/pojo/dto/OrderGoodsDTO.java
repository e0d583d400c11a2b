/*
 * Adds a single normsName string to OrderGoods, stored and returned as given.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.OrderGoods;

import java.io.Serializable;

/**
 * 订单商品
 *
 */
public class OrderGoodsDTO extends OrderGoods implements Serializable {

	private static final long serialVersionUID = 1L;
    /**
     * Only a name; nothing here links it to a norms id or object.
     */
    private String normsName;
	public String getNormsName() {
		return normsName;
	}
	public void setNormsName(String normsName) {
		this.normsName = normsName;
	}
    
    
}
