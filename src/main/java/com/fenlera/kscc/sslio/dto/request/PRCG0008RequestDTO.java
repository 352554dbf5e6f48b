/*
 * Holds seven text fields for PRCG0008 in a RequestDTO envelope. All are null until set, and none
 * is validated or converted. Because RequestDTO.getRequest returns the Request marker type,
 * reading these values back needs a cast to this class.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of PRCG0008, as the calling instance sets it.
 */
public class PRCG0008RequestDTO implements RequestDTO.Request {

	private String tmcrNo;
	private String mbphNo;
	private String unicId;
	private String pymMnsTypCd;
	/**
	 * pymAmt and chgAmt are independent Strings. No sum or comparison ties them together here.
	 */
	private String pymAmt;
	private String chgAmt;
	private String svcUtam;

	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
	public String getPymMnsTypCd() { return pymMnsTypCd; }
	public void setPymMnsTypCd(String pymMnsTypCd) { this.pymMnsTypCd = pymMnsTypCd; }
	public String getPymAmt() { return pymAmt; }
	public void setPymAmt(String pymAmt) { this.pymAmt = pymAmt; }
	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	public String getSvcUtam() { return svcUtam; }
	public void setSvcUtam(String svcUtam) { this.svcUtam = svcUtam; }
}
