/*
 * Holds eleven text fields for PRCG0006, to be placed in a RequestDTO through setRequest. Each
 * value is stored and returned unchanged, or null if never set. The field set overlaps PRCG0001
 * (pymMnsTypCd, chgAmt, slctRst, iLoadRst, svcUtam, utamMnsCd), but the two classes are unrelated
 * types, so one cannot stand in for the other.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of PRCG0006, as the calling instance sets it.
 */
public class PRCG0006RequestDTO implements RequestDTO.Request {

	private String tmcrNo;
	private String mbphNo;
	private String unicId;
	private String pymMnsTypCd;
	private String chgAmt;
	/**
	 * pymInf is one String, unlike the separate pym* fields of PRCG0005. No inner structure is
	 * imposed or checked here.
	 */
	private String pymInf;
	private String slctRst;
	private String iLoadRst;
	private String svcUtam;
	private String utamMnsCd;
	private String useMlg;

	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
	public String getPymMnsTypCd() { return pymMnsTypCd; }
	public void setPymMnsTypCd(String pymMnsTypCd) { this.pymMnsTypCd = pymMnsTypCd; }
	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	public String getPymInf() { return pymInf; }
	public void setPymInf(String pymInf) { this.pymInf = pymInf; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getILoadRst() { return iLoadRst; }
	public void setILoadRst(String iLoadRst) { this.iLoadRst = iLoadRst; }
	public String getSvcUtam() { return svcUtam; }
	public void setSvcUtam(String svcUtam) { this.svcUtam = svcUtam; }
	public String getUtamMnsCd() { return utamMnsCd; }
	public void setUtamMnsCd(String utamMnsCd) { this.utamMnsCd = utamMnsCd; }
	public void setUseMlg(String useMlg) { this.useMlg = useMlg; }
}
