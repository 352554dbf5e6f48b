/*
 * Wraps a tag check reply read by Gson: msg and errCode as strings, and param as one TagCheckItem.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tag Response Data
 */
public class TagCheckRes implements Serializable{
	private static final long serialVersionUID = 3886667794807469123L;
	@SerializedName("msg")		private String msg;
	@SerializedName("errCode")	private String errCode;
	/**
	 * Starts as an empty item so getParam is non-null, though an explicit JSON null for param
	 * overwrites it.
	 */
	@SerializedName("param")	private TagCheckItem param = new TagCheckItem();


	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getErrCode() {
		return errCode;
	}
	public String getMsg() {
		return msg;
	}
	public TagCheckItem getParam() {
		return param;
	}

}
