/*
 * ORMLite-mapped, serializable business-circle row: an id, the id of the area it lies in, a name
 * and a creation time.
 */
package com.solririo.customer.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 商圈
 */
@DatabaseTable(tableName = "SysCircle")
public class SysCircle implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The primary key is supplied by the caller, not generated.
	 */
	@DatabaseField(id = true)
	private int id;
	/**
	 * areaId is a plain int column rather than a mapped foreign object, so ORMLite loads no
	 * related row along with it.
	 */
	@DatabaseField(columnName = "areaId")
	private int areaId;
	@DatabaseField(columnName = "circleName")
	private String circleName;
	@DatabaseField(columnName = "createTime")
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
