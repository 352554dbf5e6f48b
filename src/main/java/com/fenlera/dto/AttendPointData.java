/*
 * One attendance entry in an inquiry reply: a check date and the points for that date, both as raw
 * strings.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendPointData implements Serializable
{

	public String getCheckDt()
	{
		return checkDt;
	}

	public String getCheckPnt()
	{
		return checkPnt;
	}

	public void setCheckDt(String checkDt)
	{
		this.checkDt = checkDt;
	}

	public void setCheckPnt(String checkPnt)
	{
		this.checkPnt = checkPnt;
	}

	/**
	 * Kept as text under check_dt; any date handling happens in the caller.
	 */
	@SerializedName("check_dt")
	private String checkDt;

	@SerializedName("check_pnt")
	private String checkPnt;

}
