/*
 * Holds an attendance inquiry reply. Gson fills the code, the message and a list count, plus an
 * AttendImgData under RESULT_DATA and a list of AttendPointData under RESULT_LIST. The command is
 * left for the caller to record.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendInquiryResult implements Serializable
{
	public String getCmd()
	{
		return cmd;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	public AttendImgData getResultImg()
	{
		return resultImg;
	}

	public String getResultListCount()
	{
		return resultListCount;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	public ArrayList<AttendPointData> getResultPoint()
	{
		return resultPoint;
	}

	public void setCmd(String cmd)
	{
		this.cmd = cmd;
	}

	public void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setResultImg(AttendImgData resultImg)
	{
		this.resultImg = resultImg;
	}

	public void setResultListCount(String resultListCount)
	{
		this.resultListCount = resultListCount;
	}

	public void setResultMessage(String resultMessage)
	{
		this.resultMessage = resultMessage;
	}

	public void setResultPoint(ArrayList<AttendPointData> resultPoint)
	{
		this.resultPoint = resultPoint;
	}

	/**
	 * Has no SerializedName, so it is keyed by its field name; setCmd lets callers tag the reply
	 * with the command that produced it.
	 */
	private String cmd;

	@SerializedName("RESULT_CODE")
	private String resultCode;

	@SerializedName("RESULT_MESSAGE")
	private String resultMessage;

	/**
	 * Unlike AffiliateCardInfoResult, the count is kept as a String here, so callers must parse it
	 * before any numeric use.
	 */
	@SerializedName("RESULT_LIST_CNT")
	private String resultListCount;

	/**
	 * RESULT_DATA carries image paths here rather than point data.
	 */
	@SerializedName("RESULT_DATA")
	private AttendImgData resultImg;

	/**
	 * Has no initializer, so it is null rather than empty when the reply omits RESULT_LIST.
	 */
	@SerializedName("RESULT_LIST")
	private ArrayList<AttendPointData> resultPoint;

}
