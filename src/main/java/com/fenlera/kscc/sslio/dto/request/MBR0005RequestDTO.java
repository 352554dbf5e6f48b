/*
 * Holds four String fields for an MBR0005 request through getters and setters that assign and
 * return values unchanged.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0005, as the calling instance sets it.
 */
public class MBR0005RequestDTO implements RequestDTO.Request {

	/**
	 * atcgCtAmt and atcgLmtRestAmt are strings, so "50000" stays text and no relation between them
	 * is checked; atcgYn likewise accepts any String.
	 */
	private String atcgCtAmt;
	private String atcgLmtRestAmt;
	private String atcgYn;
	private String tmcrNo;

	public String getAtcgCtAmt() { return atcgCtAmt; }
	public void setAtcgCtAmt(String atcgCtAmt) { this.atcgCtAmt = atcgCtAmt; }
	public String getAtcgLmtRestAmt() { return atcgLmtRestAmt; }
	public void setAtcgLmtRestAmt(String atcgLmtRestAmt) { this.atcgLmtRestAmt = atcgLmtRestAmt; }
	public String getAtcgYn() { return atcgYn; }
	public void setAtcgYn(String atcgYn) { this.atcgYn = atcgYn; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
