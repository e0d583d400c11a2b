/*
 * A serializable bean with an id, a title and a checked flag. TagListView reads the title and
 * checked flag, and flips checked on click when tags are checkable.
 */
package com.solririo.customer.ui.customview;

import java.io.Serializable;

/**
 * 标签列表里的一个标签
 */
public class Tag implements Serializable {

	private int id;
	private String title;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
