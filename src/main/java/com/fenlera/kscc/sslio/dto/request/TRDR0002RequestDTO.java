/*
 * Holds four text fields for TRDR0002 in a RequestDTO envelope. takDt is plain text with no date
 * parsing. Each setter stores its argument as given, and an unset field stays null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0002, as the calling instance sets it.
 */
public class TRDR0002RequestDTO implements RequestDTO.Request {

	private String crcmCd;
	private String tmcrNo;
	private String takDt;
	private String sKey;

	public String getCrcmCd() { return crcmCd; }
	public void setCrcmCd(String crcmCd) { this.crcmCd = crcmCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getTakDt() { return takDt; }
	public void setTakDt(String takDt) { this.takDt = takDt; }
	public void setSKey(String sKey) { this.sKey = sKey; }
}
