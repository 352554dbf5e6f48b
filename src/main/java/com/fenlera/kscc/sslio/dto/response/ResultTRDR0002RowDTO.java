package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultTRDR0002RowDTO implements java.io.Serializable {

	private String mns;
	private String useAmt;

	public String getMns() { return mns; }
	public void setMns(String mns) { this.mns = mns; }
	public String getUseAmt() { return useAmt; }
	public void setUseAmt(String useAmt) { this.useAmt = useAmt; }
}
