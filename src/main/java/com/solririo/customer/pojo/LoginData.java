/*
 * Carries the result of a login: it extends BaseResult and inherits whatever that class holds,
 * then adds a new-device flag, the member, a token and the coupon list. Each field is set and read
 * through plain accessors with no checks.
 */
package com.solririo.customer.pojo;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.pojo.dto.MemberCouponsDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回信息
 */
public class LoginData extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 手机号在该终端是否是新的（100，0是；1不是(表示在别的手机上登录过)） */
	private int isNewDevice;

	private Member member;

	private String token;

	private List<MemberCouponsDTO> memberCouponsDTOs;// 优惠券列表


	public int getIsNewDevice() {
		return isNewDevice;
	}

	public void setIsNewDevice(int isNewDevice) {
		this.isNewDevice = isNewDevice;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	public List<MemberCouponsDTO> getMemberCouponsDTOs() {
		return memberCouponsDTOs;
	}

	public void setMemberCouponsDTOs(List<MemberCouponsDTO> memberCouponsDTOs) {
		this.memberCouponsDTOs = memberCouponsDTOs;
	}

	/**
	 * Prints only isNewDevice and member, leaving out the token, the coupon list and any inherited
	 * BaseResult fields.
	 */
	@Override
	public String toString() {
		return "LoginData [isNewDevice=" + isNewDevice + ", member=" + member
				+ "]";
	}
}
