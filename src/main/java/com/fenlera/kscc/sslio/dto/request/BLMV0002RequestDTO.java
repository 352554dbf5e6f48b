/*
 * Holds five String fields for a BLMV0002 request behind getters and setters that store values
 * unchanged, including null or empty strings.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of BLMV0002, as the calling instance sets it.
 */
public class BLMV0002RequestDTO implements RequestDTO.Request {

	private String bltrTrdNo;
	private String mbphNo;
	private String tmcrNo;
	private String unLoadRst;
	private String unic;

	public String getBltrTrdNo() { return bltrTrdNo; }
	public void setBltrTrdNo(String bltrTrdNo) { this.bltrTrdNo = bltrTrdNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	/**
	 * unLoadRst is settable only; no getter in this class returns it, unlike the other four
	 * fields.
	 */
	public void setUnLoadRst(String unLoadRst) { this.unLoadRst = unLoadRst; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
}
