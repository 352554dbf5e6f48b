/*
 * Holds four String fields for an MBR0019 request; setters store values without checks and getters
 * return them unchanged.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0019, as the calling instance sets it.
 */
public class MBR0019RequestDTO implements RequestDTO.Request {

	private String appVer;
	private String encDvsCd;
	private String mbphNo;
	private String tmcrNo;

	public String getAppVer() { return appVer; }
	public void setAppVer(String appVer) { this.appVer = appVer; }
	/**
	 * encDvsCd is setter-only; no getter exposes it from this class.
	 */
	public void setEncDvsCd(String encDvsCd) { this.encDvsCd = encDvsCd; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
