/*
 * Holds four text fields for the MBR0028 call, to be placed in a RequestDTO through setRequest.
 * Each field starts null and keeps exactly what its setter last received, with no checks, trimming
 * or format rules.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0028, as the calling instance sets it.
 */
public class MBR0028RequestDTO implements RequestDTO.Request {

	private String authInhrNo;
	private String mbphNo;
	private String smsAuthNo;
	private String tmcrNo;

	public String getAuthInhrNo() { return authInhrNo; }
	public void setAuthInhrNo(String authInhrNo) { this.authInhrNo = authInhrNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getSmsAuthNo() { return smsAuthNo; }
	public void setSmsAuthNo(String smsAuthNo) { this.smsAuthNo = smsAuthNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
