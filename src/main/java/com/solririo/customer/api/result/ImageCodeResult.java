/*
 * Answer that carries the captcha image as raw bytes in data, used by the code requests.
 */
package com.solririo.customer.api.result;

/**
 * 图形验证码，data 为图片字节（JSON 中为 base64）
 */
public class ImageCodeResult extends BaseResult {

	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
