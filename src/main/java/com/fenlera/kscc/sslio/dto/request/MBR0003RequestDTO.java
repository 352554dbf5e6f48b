/*
 * Holds seven String fields for an MBR0003 request; setters store arguments unchanged and getters
 * return them, so unset fields read as null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0003, as the calling instance sets it.
 */
public class MBR0003RequestDTO implements RequestDTO.Request {

	private String joinInqrDvsCd;
	private String mbphMdlId;
	private String mbphNo;
	/**
	 * moappVer is stored as text without any version parsing.
	 */
	private String moappVer;
	private String tlcmCd;
	private String tmcrNo;
	private String unic;

	/**
	 * joinInqrDvsCd has a setter but no getter, so it cannot be read back through this class.
	 */
	public void setJoinInqrDvsCd(String joinInqrDvsCd) { this.joinInqrDvsCd = joinInqrDvsCd; }
	public String getMbphMdlId() { return mbphMdlId; }
	public void setMbphMdlId(String mbphMdlId) { this.mbphMdlId = mbphMdlId; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMoappVer() { return moappVer; }
	public void setMoappVer(String moappVer) { this.moappVer = moappVer; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
}
