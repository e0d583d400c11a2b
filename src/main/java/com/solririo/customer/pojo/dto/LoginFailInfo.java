/*
 * Serializable holder for four values, Code, msg, status and valid_time. They are filled one by
 * one through setters or all at once through the four-argument constructor, and nothing here
 * checks them.
 */
package com.solririo.customer.pojo.dto;

import java.io.Serializable;

public class LoginFailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
    private int Code;
    private String msg;
    private int status;
	private int valid_time;
	public void setCode(int code){
		this.Code = code;
	}
	public int getCode(){
		return this.Code;
	}
	public void setMsg(String msg){
		this.msg = msg;
	}
	public String getMsg(){
		return this.msg;
	}
	public void setStatus(int status){
		this.status = status;
	}
	public int getStatus(){
		return this.status;
	}
	public void setValid_time(int valid_time){
		this.valid_time = valid_time;
	}
	public int getValid_time(){
		return this.valid_time;
	}
	@Override
	public String toString(){
		// Prints every field, so a null msg shows as the text "null".
		return "LoginFailInfo [Code=" + Code + ", msg=" + msg + ", status=" + status + ", valid_time=" + valid_time + "]";
	}
	/**
	 * Kept beside the four-argument constructor so a no-argument one still exists; the ints start
	 * at 0 and msg at null.
	 */
	public LoginFailInfo(){
		
	}
	public LoginFailInfo(int code, String msg, int status, int valid_time){
		this.Code = code;
		this.msg = msg;
		this.status = status;
		this.valid_time = valid_time;
	}
}
