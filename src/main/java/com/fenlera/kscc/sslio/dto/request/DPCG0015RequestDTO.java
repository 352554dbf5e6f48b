/*
 * Stores six String fields for a DPCG0015 request; accessors copy references in and out with no
 * validation, so null and empty strings pass through unchanged.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of DPCG0015, as the calling instance sets it.
 */
public class DPCG0015RequestDTO implements RequestDTO.Request {

	/**
	 * lmtCancTrdNo is stored exactly as supplied, with no format or length check.
	 */
	private String lmtCancTrdNo;
	private String mbphNo;
	private String slctRst;
	private String tmcrNo;
	private String uLoadRst;
	private String unicId;

	public String getLmtCancTrdNo() { return lmtCancTrdNo; }
	public void setLmtCancTrdNo(String lmtCancTrdNo) { this.lmtCancTrdNo = lmtCancTrdNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	/**
	 * JavaBeans introspection derives the property name ULoadRst from this getter, not uLoadRst.
	 */
	public String getULoadRst() { return uLoadRst; }
	public void setULoadRst(String uLoadRst) { this.uLoadRst = uLoadRst; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
