/*
 * Carries three String fields for an ACRY0004 request through paired getters and setters that
 * store and return values as given, with null left in any field never set.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of ACRY0004, as the calling instance sets it.
 */
public class ACRY0004RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	private String tmcrNo;
	private String unicId;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
