/*
 * Holds six String fields for a DCRG0002 request; each setter stores its argument as given and
 * each getter returns it, so null or blank values pass through unchanged.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of DCRG0002, as the calling instance sets it.
 */
public class DCRG0002RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	private String prmtUpdChipRst;
	private String tmcrNo;
	private String trdNo;
	private String unic;
	private String userCode;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	/**
	 * prmtUpdChipRst has only a setter, leaving it unreadable through the class's own accessors.
	 */
	public void setPrmtUpdChipRst(String prmtUpdChipRst) { this.prmtUpdChipRst = prmtUpdChipRst; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getTrdNo() { return trdNo; }
	public void setTrdNo(String trdNo) { this.trdNo = trdNo; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
	public String getUserCode() { return userCode; }
	public void setUserCode(String userCode) { this.userCode = userCode; }
}
