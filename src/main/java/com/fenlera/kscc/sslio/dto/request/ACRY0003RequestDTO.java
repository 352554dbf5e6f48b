/*
 * Holds the five String values of an ACRY0003 request as plain mutable fields; each setter stores
 * its argument unchanged and each getter returns the stored reference, so nothing here validates,
 * trims or converts input.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of ACRY0003, as the calling instance sets it.
 */
public class ACRY0003RequestDTO implements RequestDTO.Request {

	private String acntRyTrdNo;
	private String mbphNo;
	private String tmcrNo;
	private String uLoadRst;
	private String unicId;

	public String getAcntRyTrdNo() { return acntRyTrdNo; }
	public void setAcntRyTrdNo(String acntRyTrdNo) { this.acntRyTrdNo = acntRyTrdNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	/**
	 * Bean tools derive the property name ULoadRst from this getter, not uLoadRst.
	 */
	public String getULoadRst() { return uLoadRst; }
	public void setULoadRst(String uLoadRst) { this.uLoadRst = uLoadRst; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
