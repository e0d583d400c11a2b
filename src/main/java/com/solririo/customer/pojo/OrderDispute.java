/*
 * Serializable type holding nothing beyond its serialization version id.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * 平台介入申请
 */
public class OrderDispute implements Serializable {

	private static final long serialVersionUID = 1L;

}
