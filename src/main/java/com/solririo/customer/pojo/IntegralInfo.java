/*
 * Plain bean for one points record: a long creation time, an id, the points amount, a source
 * string and a type code. The accessors pass values through unchanged and do no range checks, so
 * negative points are accepted as given.
 */
package com.solririo.customer.pojo;

public class IntegralInfo {

	private long createTime;
	private int id;
	private int points;
	private String pointsSource;
	private int pointsType;
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public int getPoints() {
		return points;
	}
	public void setPointsSource(String pointsSource) {
		this.pointsSource = pointsSource;
	}
	public String getPointsSource() {
		return pointsSource;
	}
	public void setPointsType(int pointsType) {
		this.pointsType = pointsType;
	}
	public int getPointsType() {
		return pointsType;
	}
	/**
	 * Joins all five fields into one string; a null pointsSource prints as the text null rather
	 * than failing.
	 */
	@Override
	public String toString() {
		return "IntegralInfo [createTime=" + createTime + ", id=" + id
				+ ", points=" + points + ", pointsSource=" + pointsSource
				+ ", pointsType=" + pointsType + "]";
	}
	
	
}
