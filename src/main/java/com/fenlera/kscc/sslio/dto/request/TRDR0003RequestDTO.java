/*
 * Holds four text fields and one String array for TRDR0003, to be placed in a RequestDTO. Nothing
 * is checked or converted, and every field starts null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0003, as the calling instance sets it.
 */
public class TRDR0003RequestDTO implements RequestDTO.Request {

	private String[] chipDta;
	private String mbphNo;
	private String reqTyp;
	private String tmcrNo;
	private String unic;

	/**
	 * Stores the caller's array itself, not a copy, so later writes to that array show up in this
	 * request. A null or empty array is stored as given.
	 */
	public void setChipDta(String[] chipDta) { this.chipDta = chipDta; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getReqTyp() { return reqTyp; }
	public void setReqTyp(String reqTyp) { this.reqTyp = reqTyp; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
}
