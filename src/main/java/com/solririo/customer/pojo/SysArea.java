/*
 * ORMLite-mapped, serializable area row with a caller-supplied id, a name and a creation time.
 */
package com.solririo.customer.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 地区
 */
@DatabaseTable(tableName = "SysArea")
public class SysArea implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id = true makes this the primary key with no generation, so each row must be given its id
	 * before it is stored, and a plain create with an existing id conflicts.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "createTime")
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
