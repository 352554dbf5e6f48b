/*
 * Holds seven text fields for TMCR0008 in a RequestDTO envelope. Values pass through unchanged,
 * and unset fields stay null. Nothing relates the fields to each other, so the class does not
 * check that a range or a count is consistent.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TMCR0008, as the calling instance sets it.
 */
public class TMCR0008RequestDTO implements RequestDTO.Request {

	/**
	 * endDt and sttDt are plain text with no date parsing. No check that sttDt comes before endDt
	 * happens here, and a reversed pair is stored as given.
	 */
	private String endDt;
	private String inqrDvs;
	private String inqrSttNo;
	private String intgMbrsId;
	private String sttDt;
	private String tmcrNo;
	/**
	 * totNcnt is a String, not an int. A value like "" or "abc" is accepted, and no overflow can
	 * occur here because nothing is converted.
	 */
	private String totNcnt;

	public String getEndDt() { return endDt; }
	public void setEndDt(String endDt) { this.endDt = endDt; }
	public void setInqrDvs(String inqrDvs) { this.inqrDvs = inqrDvs; }
	public String getInqrSttNo() { return inqrSttNo; }
	public void setInqrSttNo(String inqrSttNo) { this.inqrSttNo = inqrSttNo; }
	public String getIntgMbrsId() { return intgMbrsId; }
	public void setIntgMbrsId(String intgMbrsId) { this.intgMbrsId = intgMbrsId; }
	public String getSttDt() { return sttDt; }
	public void setSttDt(String sttDt) { this.sttDt = sttDt; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getTotNcnt() { return totNcnt; }
	public void setTotNcnt(String totNcnt) { this.totNcnt = totNcnt; }
}
