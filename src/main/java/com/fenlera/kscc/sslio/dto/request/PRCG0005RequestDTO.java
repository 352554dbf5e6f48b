/*
 * Holds nineteen text fields for PRCG0005, to be carried as the request part of a RequestDTO. The
 * fields are declared in a grouped rather than alphabetical order: identifiers first, then codes,
 * the pym* group, cvc, the atcg* group, ontp and encTgtDvsCd. Every setter stores its argument as
 * given and nothing is derived from other fields. An unset field therefore stays null, and any
 * length or format rule lies outside this class.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of PRCG0005, as the calling instance sets it.
 */
public class PRCG0005RequestDTO implements RequestDTO.Request {

	private String tmcrNo;
	private String mbphNo;
	private String unicId;
	/**
	 * tlcmCd and mvnoCd are independent Strings. Setting one neither fills nor clears the other,
	 * so a caller that needs only one leaves the other null.
	 */
	private String tlcmCd;
	private String mvnoCd;
	private String crdtChecDvsCd;
	private String crcmCd;
	/**
	 * The six pym* fields are separate text values with no cross-check. For example, pymExdt is
	 * not compared against any date, and pymGndrCd is not matched with pymBrdt.
	 */
	private String pymCardNo;
	private String pymExdt;
	private String pymPwd;
	private String pymBrdt;
	private String pymGndrCd;
	private String pymFrgnYn;
	private String cvc;
	/**
	 * atcgYn is text, not a boolean, and nothing here compares it. "Y", "y" or null are all stored
	 * as given, and the atcg* amount fields are not cleared when it changes.
	 */
	private String atcgYn;
	private String atcgBaseAmt;
	private String atcgChgAmt;
	private String ontp;
	private String encTgtDvsCd;

	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
	public String getMvnoCd() { return mvnoCd; }
	public void setMvnoCd(String mvnoCd) { this.mvnoCd = mvnoCd; }
	public String getCrdtChecDvsCd() { return crdtChecDvsCd; }
	public void setCrdtChecDvsCd(String crdtChecDvsCd) { this.crdtChecDvsCd = crdtChecDvsCd; }
	public String getCrcmCd() { return crcmCd; }
	public void setCrcmCd(String crcmCd) { this.crcmCd = crcmCd; }
	public String getPymCardNo() { return pymCardNo; }
	public void setPymCardNo(String pymCardNo) { this.pymCardNo = pymCardNo; }
	public String getPymExdt() { return pymExdt; }
	public void setPymExdt(String pymExdt) { this.pymExdt = pymExdt; }
	public String getPymPwd() { return pymPwd; }
	public void setPymPwd(String pymPwd) { this.pymPwd = pymPwd; }
	public String getPymBrdt() { return pymBrdt; }
	public void setPymBrdt(String pymBrdt) { this.pymBrdt = pymBrdt; }
	public String getPymGndrCd() { return pymGndrCd; }
	public void setPymGndrCd(String pymGndrCd) { this.pymGndrCd = pymGndrCd; }
	public String getPymFrgnYn() { return pymFrgnYn; }
	public void setPymFrgnYn(String pymFrgnYn) { this.pymFrgnYn = pymFrgnYn; }
	public String getCvc() { return cvc; }
	public void setCvc(String cvc) { this.cvc = cvc; }
	public String getAtcgYn() { return atcgYn; }
	public void setAtcgYn(String atcgYn) { this.atcgYn = atcgYn; }
	public void setAtcgBaseAmt(String atcgBaseAmt) { this.atcgBaseAmt = atcgBaseAmt; }
	public void setAtcgChgAmt(String atcgChgAmt) { this.atcgChgAmt = atcgChgAmt; }
	public String getOntp() { return ontp; }
	public void setOntp(String ontp) { this.ontp = ontp; }
	public String getEncTgtDvsCd() { return encTgtDvsCd; }
	public void setEncTgtDvsCd(String encTgtDvsCd) { this.encTgtDvsCd = encTgtDvsCd; }
}
