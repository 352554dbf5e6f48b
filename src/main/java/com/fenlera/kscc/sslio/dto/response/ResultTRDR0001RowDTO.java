/*
 * Describes one Serializable list row with an amount, a name and two date strings, all held as
 * String.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultTRDR0001RowDTO implements java.io.Serializable {

	private String amt;
	/**
	 * crcmNm and trdDt have only getters, so code outside this class cannot set them after the row
	 * is filled.
	 */
	private String crcmNm;
	private String takDt;
	private String trdDt;

	public String getAmt() { return amt; }
	public void setAmt(String amt) { this.amt = amt; }
	public String getCrcmNm() { return crcmNm; }
	public String getTakDt() { return takDt; }
	public void setTakDt(String takDt) { this.takDt = takDt; }
	public String getTrdDt() { return trdDt; }
}
