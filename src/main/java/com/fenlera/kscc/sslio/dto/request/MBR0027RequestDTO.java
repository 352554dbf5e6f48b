/*
 * Holds six String fields for an MBR0027 request, a subset of the MBR0026 request class's fields
 * without imei, imsi, mbphOs or unicId; accessors store and return values with no validation.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0027, as the calling instance sets it.
 */
public class MBR0027RequestDTO implements RequestDTO.Request {

	/**
	 * The fields are separate from MBR0026RequestDTO, so edits to one class do not carry over to
	 * the other.
	 */
	private String cusName;
	private String krn;
	private String mbphNo;
	private String mvnoCd;
	private String tlcmCd;
	private String tmcrNo;

	public String getCusName() { return cusName; }
	public void setCusName(String cusName) { this.cusName = cusName; }
	public String getKrn() { return krn; }
	public void setKrn(String krn) { this.krn = krn; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMvnoCd() { return mvnoCd; }
	public void setMvnoCd(String mvnoCd) { this.mvnoCd = mvnoCd; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
