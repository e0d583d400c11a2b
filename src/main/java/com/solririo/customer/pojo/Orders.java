/*
 * Serializable order record holding the code, state, timing, contact, party size, payment method,
 * price breakdown, a consume code and a refusal reason. It is a plain property bag in which no
 * method computes or checks anything. How actualPrice follows from originalPrice and the three
 * reduction amounts is therefore left to callers. Wrapper fields such as id, state, persons and
 * payType may be null, and the float amounts default to 0.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单
 */
public class Orders implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	// 订单号
	private String code;
	// 见 OrderState
	private Integer state;
	/**
	 * The Date setters keep the caller's objects, not copies, so mutating a passed Date later
	 * alters this order.
	 */
	private Date createTime;
	private Date scheduleTime;
	private String linkMan;
	private String linkMobile;
	private String memo;
	private Integer persons;
	// 100、104 支付宝；101、105 微信
	private Integer payType;
	/**
	 * Amounts are floats, so a sum such as 0.1f + 0.2f is not exactly 0.3. Round, or compare with
	 * a tolerance, before showing or matching totals.
	 */
	private float originalPrice;
	private float actualPrice;
	private float benefitAmount;
	private float discountAmount;
	private float deductionAmount;
	private String consumeCode;
	private String refuseReason;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns a code that may be null. Compare with equals or after unboxing, because == on two
	 * Integer objects compares identity outside the small cached range.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(Date scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkMobile() {
		return linkMobile;
	}

	public void setLinkMobile(String linkMobile) {
		this.linkMobile = linkMobile;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Integer getPersons() {
		return persons;
	}

	public void setPersons(Integer persons) {
		this.persons = persons;
	}

	/**
	 * Each provider has two codes per the field note, so a test for one provider must accept both,
	 * as 100 or 104.
	 */
	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public float getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(float actualPrice) {
		this.actualPrice = actualPrice;
	}

	public float getBenefitAmount() {
		return benefitAmount;
	}

	public void setBenefitAmount(float benefitAmount) {
		this.benefitAmount = benefitAmount;
	}

	public float getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(float discountAmount) {
		this.discountAmount = discountAmount;
	}

	public float getDeductionAmount() {
		return deductionAmount;
	}

	public void setDeductionAmount(float deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}
}
