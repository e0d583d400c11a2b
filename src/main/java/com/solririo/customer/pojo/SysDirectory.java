/*
 * ORMLite-mapped, serializable dictionary row: a caller-supplied id, a lookup code, its value as a
 * string and a creation time.
 */
package com.solririo.customer.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 字典项，按 code 取值，如 levelRule、eatTimeNoon
 */
@DatabaseTable(tableName = "SysDirectory")
public class SysDirectory implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private int id;
	/**
	 * code carries no unique flag, so nothing here stops two rows from sharing one code.
	 */
	@DatabaseField(columnName = "code")
	private String code;
	@DatabaseField(columnName = "itemValue")
	private String itemValue;
	/**
	 * Both the field and the column are spelled creatTime, unlike createTime in the other tables,
	 * so queries must use this spelling.
	 */
	@DatabaseField(columnName = "creatTime")
	private long creatTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(long creatTime) {
		this.creatTime = creatTime;
	}
}
