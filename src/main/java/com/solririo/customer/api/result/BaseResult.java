package com.solririo.customer.api.result;

import java.io.Serializable;

/**
 * Envelope of every server answer: status 1 is success, -1 a lost login, -2 offline (built by the
 * client), -4 a reply that could not be read.
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public int status;

	public String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isOK() {
		return status == 1;
	}
}
