package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0015, as the calling instance sets it.
 */
public class MBR0015RequestDTO implements RequestDTO.Request {

	private String tmcrNo;
	private String usrUseLtnCd;

	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUsrUseLtnCd() { return usrUseLtnCd; }
	public void setUsrUseLtnCd(String usrUseLtnCd) { this.usrUseLtnCd = usrUseLtnCd; }
}
