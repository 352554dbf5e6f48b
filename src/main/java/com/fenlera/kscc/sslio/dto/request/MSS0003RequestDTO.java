/*
 * Holds five text fields for MSS0003, to be carried in a RequestDTO's request slot. Each setter
 * stores its argument unchanged, and each getter returns that same value, or null if the field was
 * never set.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MSS0003, as the calling instance sets it.
 */
public class MSS0003RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	private String missTrdNo;
	private String tmcrNo;
	private String uLoadRst;
	private String unicId;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMissTrdNo() { return missTrdNo; }
	public void setMissTrdNo(String missTrdNo) { this.missTrdNo = missTrdNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	/**
	 * These accessors spell the field with a capital U (getULoadRst, setULoadRst). Any bean-style
	 * mapping takes the property name from the method names, not from the field.
	 */
	public String getULoadRst() { return uLoadRst; }
	public void setULoadRst(String uLoadRst) { this.uLoadRst = uLoadRst; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
