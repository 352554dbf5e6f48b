/*
 * A bean of five string request fields. Four of them, mbphNo, ryDvsCd, tmcrNo and unicId, share
 * names with ACRY0001RequestDTO. Unset fields stay null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of ACRY0002, as the calling instance sets it.
 */
public class ACRY0002RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	/**
	 * The amount is text, such as "5000", so the caller formats it.
	 */
	private String reqAmt;
	private String ryDvsCd;
	private String tmcrNo;
	private String unicId;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getReqAmt() { return reqAmt; }
	public void setReqAmt(String reqAmt) { this.reqAmt = reqAmt; }
	public String getRyDvsCd() { return ryDvsCd; }
	public void setRyDvsCd(String ryDvsCd) { this.ryDvsCd = ryDvsCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
