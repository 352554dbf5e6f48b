/*
 * A serializable-style bean of string request fields that the caller fills before sending. Amounts
 * and codes are all text, so numeric values must be formatted by the caller. Unset fields stay
 * null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of ACRY0001, as the calling instance sets it.
 */
public class ACRY0001RequestDTO implements RequestDTO.Request {

	/**
	 * Fields are in alphabetical order rather than grouped by meaning.
	 */
	private String acntCusName;
	private String acntEncCd;
	private String acntNo;
	private String bnkCd;
	/**
	 * One code for this field is CodeConstants.ENC_TGT_DVS_CD.APPSUIT, whose value is "2".
	 */
	private String encTgtDvsCd;
	private String iuLoadRst;
	private String mbphNo;
	/**
	 * Both ryAmt and svcUtam are strings, for example "10000", not ints.
	 */
	private String ryAmt;
	private String ryDvsCd;
	private String slctRst;
	private String svcUtam;
	private String tmcrNo;
	private String unicId;

	/**
	 * acntCusName and acntEncCd have setters only, so they cannot be read back through this class.
	 */
	public void setAcntCusName(String acntCusName) { this.acntCusName = acntCusName; }
	public void setAcntEncCd(String acntEncCd) { this.acntEncCd = acntEncCd; }
	public String getAcntNo() { return acntNo; }
	public void setAcntNo(String acntNo) { this.acntNo = acntNo; }
	public String getBnkCd() { return bnkCd; }
	public void setBnkCd(String bnkCd) { this.bnkCd = bnkCd; }
	public String getEncTgtDvsCd() { return encTgtDvsCd; }
	public void setEncTgtDvsCd(String encTgtDvsCd) { this.encTgtDvsCd = encTgtDvsCd; }
	public String getIuLoadRst() { return iuLoadRst; }
	public void setIuLoadRst(String iuLoadRst) { this.iuLoadRst = iuLoadRst; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getRyAmt() { return ryAmt; }
	public void setRyAmt(String ryAmt) { this.ryAmt = ryAmt; }
	public String getRyDvsCd() { return ryDvsCd; }
	public void setRyDvsCd(String ryDvsCd) { this.ryDvsCd = ryDvsCd; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getSvcUtam() { return svcUtam; }
	public void setSvcUtam(String svcUtam) { this.svcUtam = svcUtam; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
