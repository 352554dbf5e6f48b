/*
 * Holds four text fields for TRDR0012, to be placed in a RequestDTO through setRequest. Each value
 * passes through unchanged and nothing is validated.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0012, as the calling instance sets it.
 */
public class TRDR0012RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	private String ppyDpyDvsCd;
	private String tmcrNo;
	private String unicId;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getPpyDpyDvsCd() { return ppyDpyDvsCd; }
	public void setPpyDpyDvsCd(String ppyDpyDvsCd) { this.ppyDpyDvsCd = ppyDpyDvsCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
