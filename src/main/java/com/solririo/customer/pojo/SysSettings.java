/*
 * ORMLite-mapped, serializable setting row: a caller-supplied id, a lookup code, the setting value
 * as a string and a creation time.
 */
package com.solririo.customer.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 系统配置，按 code 取值，如 support_tel、index_page
 */
@DatabaseTable(tableName = "SysSettings")
public class SysSettings implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private int id;
	/**
	 * code has no unique flag, so duplicate codes are not prevented, and a lookup that returns
	 * several rows must pick one.
	 */
	@DatabaseField(columnName = "code")
	private String code;
	/**
	 * Values are stored as text, so numeric settings need parsing with Integer.parseInt, which
	 * throws NumberFormatException on non-digits.
	 */
	@DatabaseField(columnName = "settingValue")
	private String settingValue;
	@DatabaseField(columnName = "createTime")
	private long createTime;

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

	public String getSettingValue() {
		return settingValue;
	}

	public void setSettingValue(String settingValue) {
		this.settingValue = settingValue;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
