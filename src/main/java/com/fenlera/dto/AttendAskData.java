/*
 * Holds the RESULT_DATA record of an attendance check reply: an accumulation id, the check date
 * and time, and the points granted, all kept as strings.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendAskData implements Serializable
{
	public String getCheckDtm()
	{
		return checkDtm;
	}

	public String getCheckPnt()
	{
		return checkPnt;
	}

	public String getPntAcmtId()
	{
		return pntAcmtId;
	}

	public void setCheckDtm(String checkDtm)
	{
		this.checkDtm = checkDtm;
	}

	public void setCheckPnt(String checkPnt)
	{
		this.checkPnt = checkPnt;
	}

	public void setPntAcmtId(String pntAcmtId)
	{
		this.pntAcmtId = pntAcmtId;
	}

	/**
	 * Has no default, so it is null when the reply omits pnt_acmt_id.
	 */
	@SerializedName("pnt_acmt_id")
	private String pntAcmtId;

	@SerializedName("check_dtm")
	private String checkDtm;

	/**
	 * Points arrive as text and are not converted to a number here.
	 */
	@SerializedName("check_pnt")
	private String checkPnt;

}
