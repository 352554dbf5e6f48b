package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultACRY0004RowDTO implements java.io.Serializable {

	private String bnkCd;
	private String bnkNm;

	public String getBnkCd() { return bnkCd; }
	public void setBnkCd(String bnkCd) { this.bnkCd = bnkCd; }
	public String getBnkNm() { return bnkNm; }
	public void setBnkNm(String bnkNm) { this.bnkNm = bnkNm; }
}
