/*
 * ORMLite-mapped row of local search history, with a database-generated key and the searched text.
 */
package com.solririo.customer.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地搜索记录
 */
@DatabaseTable(tableName = "SearchHistoryInfo")
public class SearchHistoryInfo {

	/**
	 * ORMLite assigns _id on insert, so callers leave it at 0. It has no accessor.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField(columnName = "content")
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
