package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultTMCR0008RowDTO implements java.io.Serializable {

	private String trdAmt;
	private String trdDvsNm;
	private String useDtm;
	private String useFrcNm;

	public String getTrdAmt() { return trdAmt; }
	public String getTrdDvsNm() { return trdDvsNm; }
	public String getUseDtm() { return useDtm; }
	public String getUseFrcNm() { return useFrcNm; }
}
