/*
 * Holds one Serializable list row with an amount, a code, a means value, two further values and a
 * use date, all stored as String.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultTRDR0005RowDTO implements java.io.Serializable {

	private String amt;
	private String dvsCd;
	private String mns;
	/**
	 * raa and stn expose only getters, so they keep the value the row was filled with, or null.
	 */
	private String raa;
	private String stn;
	private String useDt;

	public String getAmt() { return amt; }
	public void setAmt(String amt) { this.amt = amt; }
	public String getDvsCd() { return dvsCd; }
	public void setDvsCd(String dvsCd) { this.dvsCd = dvsCd; }
	public String getMns() { return mns; }
	public void setMns(String mns) { this.mns = mns; }
	public String getRaa() { return raa; }
	public String getStn() { return stn; }
	public String getUseDt() { return useDt; }
	public void setUseDt(String useDt) { this.useDt = useDt; }
}
