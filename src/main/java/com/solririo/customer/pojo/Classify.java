/*
 * Describes a category row stored in the Classify table through ORMLite, and also carries
 * in-memory lists and a checked flag. Only fields annotated with DatabaseField map to columns, so
 * parentId, type, the four lists and isCheck are never saved or loaded with the row. Getters and
 * setters read and write the fields with no checks, and two ids exist side by side: the id column
 * read from data and the generated _id key.
 */
package com.solririo.customer.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "Classify")
public class Classify implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName = "id")
	private int id;
	@DatabaseField(columnName = "ptypeid")
	private int ptypeid;
	/**
	 * ORMLite generates this key when a row is inserted and fills it into the object; it has no
	 * getter or setter, so only the ORM sets and reads it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	/**
	 * No DatabaseField annotation, so this value is lost when a row is reloaded from the table.
	 */
	private String parentId;
	@DatabaseField(columnName = "iconPath")
	private String iconPath;
	@DatabaseField(columnName = "typeName")
	private String typeName;
	@DatabaseField(columnName = "counts")
	private String counts;
	private int type;
	/**
	 * The four lists hold plain Objects and are not persisted; Java serialization of a Classify
	 * fails if any element put in them is not itself serializable.
	 */
	private List<Object> listClassifys;
	private List<Object> listNear;
	private List<Object> listSort;
	private List<Object> listComdition;
	private boolean isCheck;


	public List<Object> getListClassifys() {
		return listClassifys;
	}

	public void setListClassifys(List<Object> listClassifys) {
		this.listClassifys = listClassifys;
	}

	public List<Object> getListNear() {
		return listNear;
	}

	public void setListNear(List<Object> listNear) {
		this.listNear = listNear;
	}

	public List<Object> getListSort() {
		return listSort;
	}

	public void setListSort(List<Object> listSort) {
		this.listSort = listSort;
	}

	public List<Object> getListComdition() {
		return listComdition;
	}

	public void setListComdition(List<Object> listComdition) {
		this.listComdition = listComdition;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPtypeid() {
		return ptypeid;
	}

	public void setPtypeid(int ptypeid) {
		this.ptypeid = ptypeid;
	}


	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The getter is isCheck and the setter setCheck, so bean tools see a property named check, not
	 * isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
