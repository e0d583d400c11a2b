/*
 * Serializable opening period for one weekday of a shop, given as a day number plus a begin and
 * end Date.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 门店营业时段；beginTime/endTime 只用其时分
 */
public class MerchantShopTime implements Serializable {

	private static final long serialVersionUID = 1L;

	// 1 周一 … 7 周日
	private int dayInWeeks;
	/**
	 * The setters store the Date objects they receive, not copies, so changing a passed Date later
	 * changes this period too.
	 */
	private Date beginTime;
	private Date endTime;

	public int getDayInWeeks() {
		return dayInWeeks;
	}

	public void setDayInWeeks(int dayInWeeks) {
		this.dayInWeeks = dayInWeeks;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
