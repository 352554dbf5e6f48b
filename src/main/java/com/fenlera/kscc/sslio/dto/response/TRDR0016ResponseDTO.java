/*
 * Plain holder for the TRDR0016 reply: a result code and message plus two lists, account and
 * phonebill, whose rows share the TRDR0016List type.
 */
package com.fenlera.kscc.sslio.dto.response;

import java.util.ArrayList;

/**
 * Reply of TRDR0016; response stays null in an error reply.
 */
public class TRDR0016ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * Both lists have getters only, so reflective filling alone sets them; either may be null.
		 */
		private ArrayList<TRDR0016List> account;
		private ArrayList<TRDR0016List> phonebill;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public ArrayList<TRDR0016List> getAccount() { return account; }
		public ArrayList<TRDR0016List> getPhonebill() { return phonebill; }
	}

	/**
	 * Static nested, so a row can exist without an outer reply object; all four fields are
	 * strings, and minChg and minFee have no setters.
	 */
	public static class TRDR0016List implements java.io.Serializable {
		private String fee;
		private String minChg;
		private String minFee;
		private String pymMnsTypCd;

		public String getFee() { return fee; }
		public void setFee(String fee) { this.fee = fee; }
		public String getMinChg() { return minChg; }
		public String getMinFee() { return minFee; }
		public String getPymMnsTypCd() { return pymMnsTypCd; }
		public void setPymMnsTypCd(String pymMnsTypCd) { this.pymMnsTypCd = pymMnsTypCd; }
	}
}
