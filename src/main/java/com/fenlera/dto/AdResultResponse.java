package com.fenlera.dto;

/**
 * Reward-ad server reply; "0000" in returnCode means the reward was given.
 */
public class AdResultResponse implements java.io.Serializable {
	private String returnCode;
	private String returnMsg;

	public String getReturnCode() { return returnCode; }
	public void setReturnCode(String returnCode) { this.returnCode = returnCode; }
}
