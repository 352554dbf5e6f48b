/*
 * Holds four text fields for TMCR0006, to be carried in a RequestDTO's request slot. Setters store
 * values unchanged and nothing is checked, so an unset field stays null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TMCR0006, as the calling instance sets it.
 */
public class TMCR0006RequestDTO implements RequestDTO.Request {

	private String intgMbrsId;
	private String mbrsKrn;
	private String rgclDvsCd;
	private String tmcrNo;

	public String getIntgMbrsId() { return intgMbrsId; }
	public void setIntgMbrsId(String intgMbrsId) { this.intgMbrsId = intgMbrsId; }
	public void setMbrsKrn(String mbrsKrn) { this.mbrsKrn = mbrsKrn; }
	public String getRgclDvsCd() { return rgclDvsCd; }
	public void setRgclDvsCd(String rgclDvsCd) { this.rgclDvsCd = rgclDvsCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
