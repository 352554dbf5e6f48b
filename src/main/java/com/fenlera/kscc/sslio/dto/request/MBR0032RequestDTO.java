package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0032, as the calling instance sets it.
 */
public class MBR0032RequestDTO implements RequestDTO.Request {

	private String adidVal;
	private String tmcrNo;

	public void setAdidVal(String adidVal) { this.adidVal = adidVal; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
