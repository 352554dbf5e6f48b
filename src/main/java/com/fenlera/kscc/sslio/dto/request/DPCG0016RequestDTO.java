/*
 * Holds nine String fields for a DPCG0016 request, each with a getter and setter that assign and
 * return values as given, so unset fields stay null and no input is checked.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of DPCG0016, as the calling instance sets it.
 */
public class DPCG0016RequestDTO implements RequestDTO.Request {

	/**
	 * bftrBal and chgAmt are strings; a value such as "15000" is carried as text and never summed
	 * or compared here.
	 */
	private String bftrBal;
	private String chgAmt;
	private String crcmCd;
	/**
	 * encTgtDvsCd, crcmCd and tlcmCd accept any String, with no list of allowed codes enforced.
	 */
	private String encTgtDvsCd;
	private String mbphNo;
	private String tlcmCd;
	private String tmcrNo;
	private String unicId;
	private String slctRst;

	public String getBftrBal() { return bftrBal; }
	public void setBftrBal(String bftrBal) { this.bftrBal = bftrBal; }
	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	public String getCrcmCd() { return crcmCd; }
	public void setCrcmCd(String crcmCd) { this.crcmCd = crcmCd; }
	public String getEncTgtDvsCd() { return encTgtDvsCd; }
	public void setEncTgtDvsCd(String encTgtDvsCd) { this.encTgtDvsCd = encTgtDvsCd; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
}
