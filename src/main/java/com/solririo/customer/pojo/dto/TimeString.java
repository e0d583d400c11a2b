/*
 * One entry of a time picker: the time text, its weekday and date strings, and a flag for whether
 * it may be chosen. Each setter stores its value as given.
 */
package com.solririo.customer.pojo.dto;

/**
 * 时间选择器中的一项
 */
public class TimeString {

	private String timeStr;
	private String week;
	private String date;
	private boolean available;

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
