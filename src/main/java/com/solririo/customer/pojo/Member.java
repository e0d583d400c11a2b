/*
 * Serializable member profile with identity, contact, login-binding, level and counter fields,
 * each read and written through a plain getter and setter with no checks. Every field is a wrapper
 * type or a String, so any of them may be null. Unboxing an unset one, as in getSex() == 1 or
 * getPoints() + 10, throws NullPointerException. The sex, levelName and userPass fields hold codes
 * or markers, not display text.
 */
package com.solririo.customer.pojo;

import java.io.Serializable;

/**
 * 会员
 */
public class Member implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String userName;
	private String realName;
	private String mobile;
	private String email;
	private String headPic;
	// 1 男，2 女
	private Integer sex;
	private String birthday;
	// 会员等级：0 铜牌，1 银牌，2 金牌
	private Integer levelName;
	/**
	 * points, empiric, couponsCounts and transCounts are plain counters with no bounds enforced
	 * here, so negative values are accepted as given.
	 */
	private Integer points;
	private Integer empiric;
	private Integer couponsCounts;
	private Integer transCounts;
	/**
	 * The QQ and WeChat open ids are separate fields, so one member can hold both, either or
	 * neither.
	 */
	private String qqOpenId;
	private String wechatOpenId;
	// "1" 表示已设置登录密码
	private String userPass;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Returns the numeric level code, not text. Map it with the field note after a null check; for
	 * example, 2 means gold.
	 */
	public Integer getLevelName() {
		return levelName;
	}

	public void setLevelName(Integer levelName) {
		this.levelName = levelName;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public Integer getEmpiric() {
		return empiric;
	}

	public void setEmpiric(Integer empiric) {
		this.empiric = empiric;
	}

	public Integer getCouponsCounts() {
		return couponsCounts;
	}

	public void setCouponsCounts(Integer couponsCounts) {
		this.couponsCounts = couponsCounts;
	}

	public Integer getTransCounts() {
		return transCounts;
	}

	public void setTransCounts(Integer transCounts) {
		this.transCounts = transCounts;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
	}

	public String getWechatOpenId() {
		return wechatOpenId;
	}

	public void setWechatOpenId(String wechatOpenId) {
		this.wechatOpenId = wechatOpenId;
	}

	public String getUserPass() {
		return userPass;
	}

	/**
	 * Stores any string. Only the exact value "1" marks a login password as set, so test with
	 * "1".equals(value), which also handles null.
	 */
	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}
}
