/*
 * Describes the terms of one card variant as received: a code, a fee, an info text, a category
 * string, and a list of limit strings that can be read whole or by index.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CardInfo implements Serializable 
{



	public String getCode()
	{
		return code;
	}

	public String getFee()
	{
		return fee;
	}

	public String getGubun()
	{
		return gubun;
	}

	public String getInfo()
	{
		return info;
	}

	/**
	 * Passes the index straight to the list. It throws IndexOutOfBoundsException when nIdx is
	 * outside 0 to size minus 1, and NullPointerException when no limit list was set.
	 */
	public String getLimit(int nIdx)
	{
		return limit.get(nIdx);
	}

	public ArrayList<String> getLimit()
	{
		return limit;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setFee(String fee)
	{
		this.fee = fee;
	}

	public void setGubun(String gubun)
	{
		this.gubun = gubun;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}

	public void setLimit(ArrayList<String> limit)
	{
		this.limit = limit;
	}

	/**
	 * Explicit Java serialization id; keeping it fixed lets instances serialized earlier still be
	 * read.
	 */
	private static final long serialVersionUID = 9103717696839619176L;

	@SerializedName("code")
	private String code;

	@SerializedName("fee")
	private String fee;

	/**
	 * Null when the limit key is absent; there is no empty-list default.
	 */
	@SerializedName("limit")
	private ArrayList<String> limit;

	@SerializedName("info")
	private String info;

	@SerializedName("gubun")
	private String gubun;

}
