package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0013, as the calling instance sets it.
 */
public class TRDR0013RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	private String tlcmCd;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
}
