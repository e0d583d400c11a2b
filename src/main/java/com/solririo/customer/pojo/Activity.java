/*
 * Serializable bean for a shop's offer as the server sends it: id, type code, title, content, two
 * amounts and an end time, each with a getter and setter.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 门店优惠活动
 */
public class Activity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	// 100 满减，101 满返，102 满赠，104 新用户，105 可领取的优惠券
	private String activityType;
	private String activityTitle;
	private String activityContent;
	/**
	 * BigDecimal keeps money amounts exact, with no binary rounding.
	 */
	private BigDecimal activityPrice;
	private BigDecimal conditionPrice;
	/**
	 * Boxed types let a value the answer leaves out stay null rather than zero.
	 */
	private Long validEndTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public BigDecimal getActivityPrice() {
		return activityPrice;
	}

	public void setActivityPrice(BigDecimal activityPrice) {
		this.activityPrice = activityPrice;
	}

	public BigDecimal getConditionPrice() {
		return conditionPrice;
	}

	public void setConditionPrice(BigDecimal conditionPrice) {
		this.conditionPrice = conditionPrice;
	}

	public Long getValidEndTime() {
		return validEndTime;
	}

	public void setValidEndTime(Long validEndTime) {
		this.validEndTime = validEndTime;
	}
}
