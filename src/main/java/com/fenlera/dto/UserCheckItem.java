/*
 * Holds one user-check result read by Gson: an error message, a reply code and a user number, all
 * kept as strings.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCheckItem implements Serializable {
	private static final long serialVersionUID = 7843580619326176014L;
	@SerializedName("errMsg")
	private String errMsg;
	@SerializedName("replCd")
	private String replCd;
	/**
	 * The key is "UserNo" with a capital U. Gson matches keys case-sensitively, so a "userNo" key
	 * would leave this field null.
	 */
	@SerializedName("UserNo")
	private String userNo;

	public UserCheckItem() {

	}

	public String getErrMsg() {
		return this.errMsg;
	}

	public String getReplCd() {
		return this.replCd;
	}

	public String getUserNo() {
		return this.userNo;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setReplCd(String replCd) {
		this.replCd = replCd;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
}
