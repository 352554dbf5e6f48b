/*
 * Holds six text fields for MSS0002 in a RequestDTO envelope. Every value is a String reference
 * that the setter stores and the getter returns as is. Nothing is converted, defaulted or checked,
 * so an unset field remains null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MSS0002, as the calling instance sets it.
 */
public class MSS0002RequestDTO implements RequestDTO.Request {

	private String iuLoadRst;
	private String mbphNo;
	/**
	 * reqAmt is text, not a number. No parsing happens here, so a value such as "1,000" or ""
	 * reaches the getter exactly as it was set.
	 */
	private String reqAmt;
	private String slctRst;
	private String tmcrNo;
	private String unicId;

	public String getIuLoadRst() { return iuLoadRst; }
	public void setIuLoadRst(String iuLoadRst) { this.iuLoadRst = iuLoadRst; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getReqAmt() { return reqAmt; }
	public void setReqAmt(String reqAmt) { this.reqAmt = reqAmt; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
