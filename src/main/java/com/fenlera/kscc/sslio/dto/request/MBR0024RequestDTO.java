package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0024, as the calling instance sets it.
 */
public class MBR0024RequestDTO implements RequestDTO.Request {

	private String mbphNo;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
}
