/*
 * Holds nine String fields for a DPCG0003 request; setters assign without validation and getters
 * return the stored references, so unset fields read as null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of DPCG0003, as the calling instance sets it.
 */
public class DPCG0003RequestDTO implements RequestDTO.Request {

	private String autMnlDvsCd;
	/**
	 * chgAmt stays a String, so an input such as "30000" is neither parsed nor range-checked in
	 * this class.
	 */
	private String chgAmt;
	private String dpyCncnMxchYn;
	private String iLoadRst;
	private String initPurchaseRst;
	private String mbphNo;
	private String slctRst;
	private String tmcrNo;
	private String unicId;

	public String getAutMnlDvsCd() { return autMnlDvsCd; }
	public void setAutMnlDvsCd(String autMnlDvsCd) { this.autMnlDvsCd = autMnlDvsCd; }
	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	/**
	 * dpyCncnMxchYn is write-only here: a setter exists but no getter.
	 */
	public void setDpyCncnMxchYn(String dpyCncnMxchYn) { this.dpyCncnMxchYn = dpyCncnMxchYn; }
	/**
	 * By the JavaBeans naming rule, this getter yields the property name ILoadRst rather than the
	 * field name iLoadRst.
	 */
	public String getILoadRst() { return iLoadRst; }
	public void setILoadRst(String iLoadRst) { this.iLoadRst = iLoadRst; }
	public String getInitPurchaseRst() { return initPurchaseRst; }
	public void setInitPurchaseRst(String initPurchaseRst) { this.initPurchaseRst = initPurchaseRst; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
