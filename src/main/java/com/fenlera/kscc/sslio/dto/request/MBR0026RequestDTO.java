/*
 * Holds ten String fields for an MBR0026 request; each setter assigns its argument unchanged and
 * each getter returns it, so null or empty values pass through and unset fields read as null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0026, as the calling instance sets it.
 */
public class MBR0026RequestDTO implements RequestDTO.Request {

	private String cusName;
	/**
	 * imei and imsi are stored as text with no length or digit check.
	 */
	private String imei;
	private String imsi;
	/**
	 * krn and cusName are kept as ordinary Strings exactly as set.
	 */
	private String krn;
	private String mbphNo;
	private String mbphOs;
	private String mvnoCd;
	private String tlcmCd;
	private String tmcrNo;
	private String unicId;

	public String getCusName() { return cusName; }
	public void setCusName(String cusName) { this.cusName = cusName; }
	public String getImei() { return imei; }
	public void setImei(String imei) { this.imei = imei; }
	public String getImsi() { return imsi; }
	public void setImsi(String imsi) { this.imsi = imsi; }
	public String getKrn() { return krn; }
	public void setKrn(String krn) { this.krn = krn; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	/**
	 * mbphOs has a setter but no getter.
	 */
	public void setMbphOs(String mbphOs) { this.mbphOs = mbphOs; }
	public String getMvnoCd() { return mvnoCd; }
	public void setMvnoCd(String mvnoCd) { this.mvnoCd = mvnoCd; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
