package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0025, as the calling instance sets it.
 */
public class MBR0025RequestDTO implements RequestDTO.Request {

	private String apltLockYn;
	private String tmcrNo;

	public String getApltLockYn() { return apltLockYn; }
	public void setApltLockYn(String apltLockYn) { this.apltLockYn = apltLockYn; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
