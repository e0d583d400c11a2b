/*
 * Empty serializable type holding only its serialization version id.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class MemberCoupons implements Serializable {

	private static final long serialVersionUID = 1L;

}
