/*
 * Holds a QQ user's nickname and a picture link. The field figureurl_1 keeps that exact name in
 * its getter and setter.
 */
package com.solririo.customer.pojo;

/**
 * QQ 用户资料
 */
public class QQBean {

	private String nickname;
	private String figureurl_1;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFigureurl_1() {
		return figureurl_1;
	}

	public void setFigureurl_1(String figureurl_1) {
		this.figureurl_1 = figureurl_1;
	}
}
