/*
 * Holds twelve text fields for TMCR0009, to be attached to a RequestDTO through setRequest. All
 * values are stored as given and start null. TMCR0011 holds eight of these same fields (chgAmt,
 * mbphNo, pltCardNo, pymAmt, pymMnsTypCd, svcUtam, tmcrNo, unicId) in a separate, unrelated class.
 * A change to a shared field must therefore be made in both classes.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TMCR0009, as the calling instance sets it.
 */
public class TMCR0009RequestDTO implements RequestDTO.Request {

	private String chgAmt;
	private String mbphNo;
	private String pltCardNo;
	private String pymAmt;
	/**
	 * pymInf is a single String with no structure imposed here. Whatever text is set is returned
	 * unchanged.
	 */
	private String pymInf;
	private String pymMnsTypCd;
	private String slctRst;
	private String svcUtam;
	private String tmcrNo;
	private String utamMnsCd;
	/**
	 * iLoadRst is declared after utamMnsCd, outside the alphabetical order of the other fields.
	 * Declaration order has no effect on the accessors.
	 */
	private String iLoadRst;
	private String unicId;

	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getPltCardNo() { return pltCardNo; }
	public void setPltCardNo(String pltCardNo) { this.pltCardNo = pltCardNo; }
	public String getPymAmt() { return pymAmt; }
	public void setPymAmt(String pymAmt) { this.pymAmt = pymAmt; }
	public String getPymInf() { return pymInf; }
	public void setPymInf(String pymInf) { this.pymInf = pymInf; }
	public String getPymMnsTypCd() { return pymMnsTypCd; }
	public void setPymMnsTypCd(String pymMnsTypCd) { this.pymMnsTypCd = pymMnsTypCd; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getSvcUtam() { return svcUtam; }
	public void setSvcUtam(String svcUtam) { this.svcUtam = svcUtam; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUtamMnsCd() { return utamMnsCd; }
	public void setUtamMnsCd(String utamMnsCd) { this.utamMnsCd = utamMnsCd; }
	/**
	 * This setter keeps the field's lowercase i (setiLoadRst), while PRCG0001 and PRCG0006 use
	 * setILoadRst. Code that fills more than one of these classes must call the differently cased
	 * names.
	 */
	public void setiLoadRst(String iLoadRst) { this.iLoadRst = iLoadRst; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
