package com.fenlera.kscc.sslio.dto.response;

/**
 * One row of a list in a gateway reply.
 */
public class ResultTRDR0013RowDTO implements java.io.Serializable {

	private String afltStupDvsCd;
	private String afltStupVal;

	public String getAfltStupDvsCd() { return afltStupDvsCd; }
	public String getAfltStupVal() { return afltStupVal; }
}
