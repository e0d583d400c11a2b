/*
 * Bean for a statement detail: a creation time, a list of StatementDetailBean rows, a pay type, a
 * refund amount, two status codes and a status name. The accessors are plain pass-throughs with no
 * validation or derivation between fields.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;
import java.util.List;

public class StatementDetailInfo implements Serializable {


	private static final long serialVersionUID = 1L;


	private long createTime;

	private List<StatementDetailBean> data;

	private int payType ;

	/**
	 * Stored as a double, so refund amounts carry binary floating-point rounding.
	 */
	private double  refundMoney;

	/**
	 * satenew is an int and status a string; they are independent fields, and nothing here derives
	 * one from the other or from stateName.
	 */
	private int satenew;

	private String status;

	private String stateName;

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public List<StatementDetailBean> getData() {
		return data;
	}

	public void setData(List<StatementDetailBean> data) {
		this.data = data;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public double getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(double refundMoney) {
		this.refundMoney = refundMoney;
	}

	public int getSatenew() {
		return satenew;
	}

	public void setSatenew(int satenew) {
		this.satenew = satenew;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Wraps the two string fields status and stateName in single quotes and prints data through
	 * the list's own toString, so a null list shows as null.
	 */
	@Override
	public String toString() {
		return "StatementDetailInfo{" +
				"createTime=" + createTime +
				", data=" + data +
				", payType=" + payType +
				", refundMoney=" + refundMoney +
				", satenew=" + satenew +
				", status='" + status + '\'' +
				", stateName='" + stateName + '\'' +
				'}';
	}
}
