/*
 * Serializable holder for one remote file path, stored and returned exactly as set; it stays null
 * until the setter is called.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

public class Attachment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileRemotePath;

	public String getFileRemotePath() {
		return fileRemotePath;
	}

	public void setFileRemotePath(String fileRemotePath) {
		this.fileRemotePath = fileRemotePath;
	}
}
