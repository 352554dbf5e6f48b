/*
 * Holds one server reply to an affiliate-card call, filled from the upper-case RESULT_ keys: a
 * code, a message, one RESULT_DATA record, and a RESULT_LIST of AffiliateCardInfoResultData with
 * its reported count.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AffiliateCardInfoResult implements Serializable
{
	public String getCommand()
	{
		return command;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	public AffiliateCardInfoResultData getResultData()
	{
		return resultData;
	}

	public ArrayList<AffiliateCardInfoResultData> getResultList()
	{
		return resultList;
	}

	public int getResultListCount()
	{
		return resultListCount;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	public void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setResultData(AffiliateCardInfoResultData resultData)
	{
		this.resultData = resultData;
	}

	public void setResultList(ArrayList<AffiliateCardInfoResultData> resultList)
	{
		this.resultList = resultList;
	}

	public void setResultListCount(int resultListCount)
	{
		this.resultListCount = resultListCount;
	}

	public void setResultMessage(String resultMessage)
	{
		this.resultMessage = resultMessage;
	}

	/**
	 * Has no SerializedName, so its JSON key is just the field name; callers can record which
	 * command produced the reply with setCommand.
	 */
	private String command;

	@SerializedName("RESULT_CODE")
	private String resultCode;

	@SerializedName("RESULT_DATA")
	private AffiliateCardInfoResultData resultData;

	/**
	 * The count the server reports, kept as an int; nothing here checks it against
	 * resultList.size().
	 */
	@SerializedName("RESULT_LIST_CNT")
	private int resultListCount;

	@SerializedName("RESULT_MESSAGE")
	private String resultMessage;

	/**
	 * Starts as an empty list rather than null and has package access, so other classes in
	 * com.fenlera.dto can reach it without the getter.
	 */
	@SerializedName("RESULT_LIST")
	ArrayList<AffiliateCardInfoResultData> resultList = new ArrayList<>();
}
