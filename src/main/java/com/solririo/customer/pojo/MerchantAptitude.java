/*
 * Serializable merchant licence image: a type code plus an image path.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class MerchantAptitude implements Serializable {

	private static final long serialVersionUID = 1L;

	// 100 营业执照；103、104 其他证照
	private int type;
	private String imgPath;

	/**
	 * type is a primitive int, so an unset record returns 0, which is none of the noted codes.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
