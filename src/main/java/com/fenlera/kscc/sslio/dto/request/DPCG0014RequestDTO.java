/*
 * Holds six String fields for a DPCG0014 request behind paired getters and setters that store and
 * return values without checks; unset fields read as null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of DPCG0014, as the calling instance sets it.
 */
public class DPCG0014RequestDTO implements RequestDTO.Request {

	/**
	 * chgAmt is kept as text, so "20000" stays a string and no numeric limit applies here.
	 */
	private String chgAmt;
	private String iuLoadRst;
	private String mbphNo;
	private String slctRst;
	private String tmcrNo;
	private String unicId;

	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	/**
	 * getIuLoadRst maps to the bean property iuLoadRst.
	 */
	public String getIuLoadRst() { return iuLoadRst; }
	public void setIuLoadRst(String iuLoadRst) { this.iuLoadRst = iuLoadRst; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
