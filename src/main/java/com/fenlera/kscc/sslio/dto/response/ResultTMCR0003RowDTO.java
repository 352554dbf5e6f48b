/*
 * Describes one entry of the rgtCardList in a TMCR0003 reply: a card number, a card kind code, and
 * several flags and timestamps. All values are held as String. The class is Serializable, so rows
 * can be passed on through Java serialization.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultTMCR0003RowDTO implements java.io.Serializable {

	/**
	 * cardKndCd, dcYn and teenYn have getters but no setters, so they keep whatever value the row
	 * was filled with, or null.
	 */
	private String cardKndCd;
	private String dcYn;
	/**
	 * The two date-time fields are kept as text with no parsing here. Their format is whatever the
	 * reply carries, and callers must parse them before comparing.
	 */
	private String inttRgtDtm;
	private String inttSvcJoinYn;
	private String mlgRgtDtm;
	private String mlgSvcJoinYn;
	private String teenYn;
	private String tmcrNo;

	public String getCardKndCd() { return cardKndCd; }
	public String getDcYn() { return dcYn; }
	public String getInttRgtDtm() { return inttRgtDtm; }
	public void setInttRgtDtm(String inttRgtDtm) { this.inttRgtDtm = inttRgtDtm; }
	public String getInttSvcJoinYn() { return inttSvcJoinYn; }
	public void setInttSvcJoinYn(String inttSvcJoinYn) { this.inttSvcJoinYn = inttSvcJoinYn; }
	public String getMlgRgtDtm() { return mlgRgtDtm; }
	public void setMlgRgtDtm(String mlgRgtDtm) { this.mlgRgtDtm = mlgRgtDtm; }
	public String getMlgSvcJoinYn() { return mlgSvcJoinYn; }
	public void setMlgSvcJoinYn(String mlgSvcJoinYn) { this.mlgSvcJoinYn = mlgSvcJoinYn; }
	public String getTeenYn() { return teenYn; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
}
