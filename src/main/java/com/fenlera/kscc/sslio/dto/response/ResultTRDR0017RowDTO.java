/*
 * Describes one Serializable row of bank-related values: a deposit date, an account number, a bank
 * name, an amount, a status code and a request date, all as String.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultTRDR0017RowDTO implements java.io.Serializable {

	/**
	 * Four fields have only getters: acntDpstDt, cusRyAmt, rcvStaCd and ryReqDt. Only acntNo and
	 * bnkNm can be changed after the row is filled.
	 */
	private String acntDpstDt;
	private String acntNo;
	private String bnkNm;
	private String cusRyAmt;
	private String rcvStaCd;
	private String ryReqDt;

	public String getAcntDpstDt() { return acntDpstDt; }
	public String getAcntNo() { return acntNo; }
	public void setAcntNo(String acntNo) { this.acntNo = acntNo; }
	public String getBnkNm() { return bnkNm; }
	public void setBnkNm(String bnkNm) { this.bnkNm = bnkNm; }
	public String getCusRyAmt() { return cusRyAmt; }
	public String getRcvStaCd() { return rcvStaCd; }
	public String getRyReqDt() { return ryReqDt; }
}
