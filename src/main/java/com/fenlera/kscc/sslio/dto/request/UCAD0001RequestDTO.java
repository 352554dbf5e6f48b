/*
 * Holds six text fields and one String array for UCAD0001, to be placed in a RequestDTO through
 * setRequest. Nothing is validated, so every field starts null and keeps whatever its setter last
 * received.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of UCAD0001, as the calling instance sets it.
 */
public class UCAD0001RequestDTO implements RequestDTO.Request {

	private String initPurchaseRst;
	private String mbphNo;
	private String[] purseRst;
	/**
	 * purseRstState is a separate String from the purseRst array. Setting one neither fills nor
	 * checks the other.
	 */
	private String purseRstState;
	private String slctRst;
	private String tmcrNo;
	private String unicId;

	public String getInitPurchaseRst() { return initPurchaseRst; }
	public void setInitPurchaseRst(String initPurchaseRst) { this.initPurchaseRst = initPurchaseRst; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	/**
	 * Keeps a reference to the caller's array rather than a copy, so changes the caller makes to
	 * that array later are seen through this object. Null is stored as given.
	 */
	public void setPurseRst(String[] purseRst) { this.purseRst = purseRst; }
	public String getPurseRstState() { return purseRstState; }
	public void setPurseRstState(String purseRstState) { this.purseRstState = purseRstState; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
