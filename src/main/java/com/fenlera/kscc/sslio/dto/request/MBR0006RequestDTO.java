package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0006, as the calling instance sets it.
 */
public class MBR0006RequestDTO implements RequestDTO.Request {

	private String tmcrNo;

	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
