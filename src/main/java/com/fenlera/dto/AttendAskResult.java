/*
 * Wraps an attendance-check reply. Gson fills the code, the message and one AttendAskData from the
 * upper-case RESULT_ keys, and the caller may record the command separately.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendAskResult implements Serializable
{

	public AttendAskData getAttendAskData()
	{
		return attendAskData;
	}

	public String getCmd()
	{
		return cmd;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	public void setAttendAskData(AttendAskData attendAskData)
	{
		this.attendAskData = attendAskData;
	}

	public void setCmd(String cmd)
	{
		this.cmd = cmd;
	}

	public void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setResultMessage(String resultMessage)
	{
		this.resultMessage = resultMessage;
	}

	/**
	 * Has no SerializedName, so it maps to the plain key cmd; callers typically store the issued
	 * command here with setCmd.
	 */
	private String cmd;

	@SerializedName("RESULT_CODE")
	private String resultCode;

	@SerializedName("RESULT_MESSAGE")
	private String resultMessage;

	/**
	 * Left null when the reply has no RESULT_DATA, so callers should check the result code before
	 * reading it.
	 */
	@SerializedName("RESULT_DATA")
	private AttendAskData attendAskData;

}
