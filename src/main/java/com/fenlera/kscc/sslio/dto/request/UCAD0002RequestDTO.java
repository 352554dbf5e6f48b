package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of UCAD0002, as the calling instance sets it.
 */
public class UCAD0002RequestDTO implements RequestDTO.Request {

	private String tmcrNo;

	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
