/*
 * Holds fifteen text fields for PRCG0001, to be attached to a RequestDTO through setRequest. It
 * has no constructor beyond the implicit one, so every field is null until its setter runs. No
 * setter parses, checks or changes its argument. Some fields, such as crcmCd, crdtChecDvsCd,
 * pymMnsTypCd and svcUtam, also appear in other DTOs in this package. Because no base class is
 * shared, each copy must be kept in step by hand.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of PRCG0001, as the calling instance sets it.
 */
public class PRCG0001RequestDTO implements RequestDTO.Request {

	private String autMnlDvsCd;
	/**
	 * chgAmt, like pymAmt, is kept as a String, so no arithmetic or range check runs here. For
	 * example, a set value of "0500" keeps its leading zero when read back.
	 */
	private String chgAmt;
	private String crcmCd;
	private String crdtChecDvsCd;
	private String iLoadRst;
	private String mbphNo;
	private String mrkgUserId;
	private String mrkgUserPw;
	private String pymAmt;
	private String pymMnsTypCd;
	private String slctRst;
	private String svcUtam;
	private String tmcrNo;
	/**
	 * This class uses the name unic, while several sibling DTOs use unicId. Code that copies
	 * values between them must map the two names explicitly.
	 */
	private String unic;
	private String utamMnsCd;

	public String getAutMnlDvsCd() { return autMnlDvsCd; }
	public void setAutMnlDvsCd(String autMnlDvsCd) { this.autMnlDvsCd = autMnlDvsCd; }
	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	public String getCrcmCd() { return crcmCd; }
	public void setCrcmCd(String crcmCd) { this.crcmCd = crcmCd; }
	public String getCrdtChecDvsCd() { return crdtChecDvsCd; }
	public void setCrdtChecDvsCd(String crdtChecDvsCd) { this.crdtChecDvsCd = crdtChecDvsCd; }
	/**
	 * The accessors capitalise the leading i (getILoadRst, setILoadRst). Bean-style property names
	 * derived from the methods therefore differ in case from the field name iLoadRst.
	 */
	public String getILoadRst() { return iLoadRst; }
	public void setILoadRst(String iLoadRst) { this.iLoadRst = iLoadRst; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMrkgUserId() { return mrkgUserId; }
	public void setMrkgUserId(String mrkgUserId) { this.mrkgUserId = mrkgUserId; }
	public String getMrkgUserPw() { return mrkgUserPw; }
	public void setMrkgUserPw(String mrkgUserPw) { this.mrkgUserPw = mrkgUserPw; }
	public String getPymAmt() { return pymAmt; }
	public void setPymAmt(String pymAmt) { this.pymAmt = pymAmt; }
	public String getPymMnsTypCd() { return pymMnsTypCd; }
	public void setPymMnsTypCd(String pymMnsTypCd) { this.pymMnsTypCd = pymMnsTypCd; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getSvcUtam() { return svcUtam; }
	public void setSvcUtam(String svcUtam) { this.svcUtam = svcUtam; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
	public String getUtamMnsCd() { return utamMnsCd; }
	public void setUtamMnsCd(String utamMnsCd) { this.utamMnsCd = utamMnsCd; }
}
