/*
 * Holds three String fields for an MBR0011 request behind getters and setters that store and
 * return values as given, leaving unset fields null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0011, as the calling instance sets it.
 */
public class MBR0011RequestDTO implements RequestDTO.Request {

	private String tmcrNo;
	private String mbphNo;
	private String unicId;

	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
