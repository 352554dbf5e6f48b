package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of DCRG0003, as the calling instance sets it.
 */
public class DCRG0003RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	private String tmcrNo;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
