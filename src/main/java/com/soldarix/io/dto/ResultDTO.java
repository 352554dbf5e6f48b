/*
 * Base of the reply classes here, holding a code, a message and a user number, and Serializable so
 * its subclasses can be serialized too.
 */
package com.soldarix.io.dto;

import java.io.Serializable;

public class ResultDTO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String code;
	private String message;
	private String userNo;
	
	public String getCode(){
		return this.code;
	}
	
	public String getMessage(){
		return this.message;
	}
	
	public String getUserNo(){
		return this.userNo;
	}
	
	public void setCode(String code){
		this.code = code;
	}
	
	public void setMessage(String message){
		// Trims surrounding whitespace, so a null message throws NullPointerException.
		this.message = message.trim();
	}
	
	public void setUserNo(String userNo){
		this.userNo = userNo;
	}
}
