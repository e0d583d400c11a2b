/*
 * Holds one album of a shop gallery: its name and the attachments in it, through plain getters and
 * setters. Java serialization of an instance succeeds only if each Attachment in the list is
 * itself serializable.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.Attachment;

import java.io.Serializable;
import java.util.List;

/**
 * 门店相册
 */
public class AttachmentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	// "-2" 门头相册，"-1" 不显示
	private String albumName;
	private List<Attachment> attachments;

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}
}
