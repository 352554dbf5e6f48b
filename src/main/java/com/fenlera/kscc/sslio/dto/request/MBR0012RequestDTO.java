package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0012, as the calling instance sets it.
 */
public class MBR0012RequestDTO implements RequestDTO.Request {

	private String tmcrNo;

	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
