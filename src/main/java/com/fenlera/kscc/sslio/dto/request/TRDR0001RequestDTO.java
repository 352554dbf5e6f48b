/*
 * Holds four text fields for TRDR0001, to be carried in a RequestDTO's request slot. Values are
 * stored unchanged and start null. crcmCd also appears in several sibling DTOs as a separate
 * field.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0001, as the calling instance sets it.
 */
public class TRDR0001RequestDTO implements RequestDTO.Request {

	private String billMon;
	private String crcmCd;
	private String mbphNo;
	private String tmcrNo;

	public void setBillMon(String billMon) { this.billMon = billMon; }
	public String getCrcmCd() { return crcmCd; }
	public void setCrcmCd(String crcmCd) { this.crcmCd = crcmCd; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
