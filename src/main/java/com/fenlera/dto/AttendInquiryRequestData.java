/*
 * Builds an attendance inquiry request for Gson: an app id, a member number, a year-month, a check
 * date, a command and a token, each under its own key. The fields use the key names themselves,
 * while the accessors use camelCase names.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendInquiryRequestData implements Serializable
{

	public String getAppId()
	{
		return app_id;
	}

	public String getBasYm()
	{
		return bas_ym;
	}

	public String getCheckDt()
	{
		return check_dt;
	}

	public String getCmd()
	{
		return CMD;
	}

	public String getMbrMngNo()
	{
		return mbr_mng_no;
	}

	public String getToken()
	{
		return TOKEN;
	}

	public void setAppId(String appId)
	{
		this.app_id = appId;
	}

	public void setBasYm(String basYm)
	{
		this.bas_ym = basYm;
	}

	public void setCheckDt(String checkDt)
	{
		this.check_dt = checkDt;
	}

	public void setCmd(String cmd)
	{
		this.CMD = cmd;
	}

	public void setMbrMngNo(String mbrMngNo)
	{
		this.mbr_mng_no = mbrMngNo;
	}

	public void setToken(String token)
	{
		this.TOKEN = token;
	}

	/**
	 * Unlike AffiliateCardInfoRequestData, no field has a default. app_id and TOKEN therefore stay
	 * null unless the caller sets them.
	 */
	@SerializedName("app_id")
	private String app_id;

	@SerializedName("mbr_mng_no")
	private String mbr_mng_no;

	/**
	 * The year-month and the check date are plain strings; their format is not checked here.
	 */
	@SerializedName("bas_ym")
	private String bas_ym;

	@SerializedName("check_dt")
	private String check_dt;

	@SerializedName("CMD")
	private String CMD;

	@SerializedName("TOKEN")
	private String TOKEN;

}
