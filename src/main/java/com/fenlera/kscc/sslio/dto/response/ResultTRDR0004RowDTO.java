/*
 * Represents one Serializable list row with a charge amount, a code, a month value and a use
 * amount, all as String.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultTRDR0004RowDTO implements java.io.Serializable {

	private String chgAmt;
	private String dvsCd;
	/**
	 * mon has a getter but no setter, unlike the other three fields, so it cannot be changed after
	 * the row is filled.
	 */
	private String mon;
	private String useAmt;

	public String getChgAmt() { return chgAmt; }
	public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
	public String getDvsCd() { return dvsCd; }
	public void setDvsCd(String dvsCd) { this.dvsCd = dvsCd; }
	public String getMon() { return mon; }
	public String getUseAmt() { return useAmt; }
	public void setUseAmt(String useAmt) { this.useAmt = useAmt; }
}
