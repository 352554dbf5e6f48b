/*
 * Holds eleven String fields for an MBR0002 request, the same fields as the MBR0001 request class
 * plus ppyDpyDvsCd; getters and setters store and return values as given, with no checks.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MBR0002, as the calling instance sets it.
 */
public class MBR0002RequestDTO implements RequestDTO.Request {

	/**
	 * These fields are declared separately from MBR0001RequestDTO, so changing one class's fields
	 * does not change the other.
	 */
	private String areaCd;
	private String gndrCd;
	private String mbphMdlId;
	private String mbphNo;
	private String moappVer;
	private String mvnoCd;
	/**
	 * ppyDpyDvsCd accepts any String, including null, since its setter performs no check; its
	 * getter returns the same reference the setter received.
	 */
	private String ppyDpyDvsCd;
	private String tlcmCd;
	private String tmcrNo;
	private String unic;
	/**
	 * userBrdt is held as unparsed text.
	 */
	private String userBrdt;

	public String getAreaCd() { return areaCd; }
	public void setAreaCd(String areaCd) { this.areaCd = areaCd; }
	public String getGndrCd() { return gndrCd; }
	public void setGndrCd(String gndrCd) { this.gndrCd = gndrCd; }
	public String getMbphMdlId() { return mbphMdlId; }
	public void setMbphMdlId(String mbphMdlId) { this.mbphMdlId = mbphMdlId; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMoappVer() { return moappVer; }
	public void setMoappVer(String moappVer) { this.moappVer = moappVer; }
	public String getMvnoCd() { return mvnoCd; }
	public void setMvnoCd(String mvnoCd) { this.mvnoCd = mvnoCd; }
	public String getPpyDpyDvsCd() { return ppyDpyDvsCd; }
	public void setPpyDpyDvsCd(String ppyDpyDvsCd) { this.ppyDpyDvsCd = ppyDpyDvsCd; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
	public String getUserBrdt() { return userBrdt; }
	public void setUserBrdt(String userBrdt) { this.userBrdt = userBrdt; }
}
