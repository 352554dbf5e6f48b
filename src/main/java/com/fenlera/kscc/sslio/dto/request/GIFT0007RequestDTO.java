/*
 * Holds six String fields for a GIFT0007 request behind setters that store values unchanged;
 * balRst and purRst have setters only, so they cannot be read back through this class.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of GIFT0007, as the calling instance sets it.
 */
public class GIFT0007RequestDTO implements RequestDTO.Request {

	private String balRst;
	/**
	 * giftTrdNo is kept exactly as supplied, with no format check.
	 */
	private String giftTrdNo;
	private String mbphNo;
	private String purRst;
	private String tmcrNo;
	private String unicId;

	public void setBalRst(String balRst) { this.balRst = balRst; }
	public String getGiftTrdNo() { return giftTrdNo; }
	public void setGiftTrdNo(String giftTrdNo) { this.giftTrdNo = giftTrdNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public void setPurRst(String purRst) { this.purRst = purRst; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
