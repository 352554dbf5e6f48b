package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0017, as the calling instance sets it.
 */
public class TRDR0017RequestDTO implements RequestDTO.Request {

	private String rgtFromDt;
	private String rgtToDt;
	private String tmcrNo;

	public void setRgtFromDt(String rgtFromDt) { this.rgtFromDt = rgtFromDt; }
	public void setRgtToDt(String rgtToDt) { this.rgtToDt = rgtToDt; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
