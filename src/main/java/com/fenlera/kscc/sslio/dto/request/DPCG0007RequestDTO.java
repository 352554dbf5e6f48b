/*
 * Holds twenty-one String fields for a DPCG0007 request; every setter stores its argument
 * unchanged and every getter returns the stored reference, so no field is validated, masked or
 * converted here. Nineteen fields have both accessors, while appCodeInfo and tmGubun have setters
 * only.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of DPCG0007, as the calling instance sets it.
 */
public class DPCG0007RequestDTO implements RequestDTO.Request {

	private String appCodeInfo;
	/**
	 * bftrBal and chgAmt are strings, so values such as "5000" are carried as text with no
	 * arithmetic or bounds check.
	 */
	private String bftrBal;
	private String chgAmt;
	private String crcmCd;
	/**
	 * crdtChecDvsCd and encTgtDvsCd accept any String; no allowed set of codes is checked in this
	 * class.
	 */
	private String crdtChecDvsCd;
	/**
	 * cvc, pymCardNo, pymExdt and pymPwd are held as ordinary Strings exactly as set, and their
	 * getters return them unchanged.
	 */
	private String cvc;
	private String encTgtDvsCd;
	private String mbphNo;
	private String mvnoCd;
	private String ontp;
	/**
	 * pymBrdt, pymExdt and pymGndrCd are stored without any parsing; any text, including null, is
	 * accepted.
	 */
	private String pymBrdt;
	private String pymCardNo;
	private String pymExdt;
	private String pymFrgnYn;
	private String pymGndrCd;
	private String pymPwd;
	private String tlcmCd;
	private String tmGubun;
	private String tmcrNo;
	private String unicId;
	private String slctRst;

	/**
	 * appCodeInfo can only be written; no getter returns it.
	 */
	public void setAppCodeInfo(String appCodeInfo) { this.appCodeInfo = appCodeInfo; }
	public String getBftrBal() { return bftrBal; }
	public void setBftrBal(String bftrBal) { this.bftrBal = bftrBal; }
	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	public String getCrcmCd() { return crcmCd; }
	public void setCrcmCd(String crcmCd) { this.crcmCd = crcmCd; }
	public String getCrdtChecDvsCd() { return crdtChecDvsCd; }
	public void setCrdtChecDvsCd(String crdtChecDvsCd) { this.crdtChecDvsCd = crdtChecDvsCd; }
	public String getCvc() { return cvc; }
	public void setCvc(String cvc) { this.cvc = cvc; }
	public String getEncTgtDvsCd() { return encTgtDvsCd; }
	public void setEncTgtDvsCd(String encTgtDvsCd) { this.encTgtDvsCd = encTgtDvsCd; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMvnoCd() { return mvnoCd; }
	public void setMvnoCd(String mvnoCd) { this.mvnoCd = mvnoCd; }
	public String getOntp() { return ontp; }
	public void setOntp(String ontp) { this.ontp = ontp; }
	public String getPymBrdt() { return pymBrdt; }
	public void setPymBrdt(String pymBrdt) { this.pymBrdt = pymBrdt; }
	public String getPymCardNo() { return pymCardNo; }
	public void setPymCardNo(String pymCardNo) { this.pymCardNo = pymCardNo; }
	public String getPymExdt() { return pymExdt; }
	public void setPymExdt(String pymExdt) { this.pymExdt = pymExdt; }
	public String getPymFrgnYn() { return pymFrgnYn; }
	public void setPymFrgnYn(String pymFrgnYn) { this.pymFrgnYn = pymFrgnYn; }
	public String getPymGndrCd() { return pymGndrCd; }
	public void setPymGndrCd(String pymGndrCd) { this.pymGndrCd = pymGndrCd; }
	public String getPymPwd() { return pymPwd; }
	public void setPymPwd(String pymPwd) { this.pymPwd = pymPwd; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
	/**
	 * tmGubun is likewise setter-only.
	 */
	public void setTmGubun(String tmGubun) { this.tmGubun = tmGubun; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
}
