/*
 * Plain holder for the TMCR0008 reply: a result code and message, several amount and count
 * strings, and trprList, a list of ResultTMCR0008RowDTO rows.
 */
package com.fenlera.kscc.sslio.dto.response;

import java.util.ArrayList;

/**
 * Reply of TMCR0008; response stays null in an error reply.
 */
public class TMCR0008ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * Amounts and the count are strings, so a caller must parse them before any arithmetic and
		 * handle null when a value was never set.
		 */
		private String chgAmt;
		private String ryAmt;
		private String totNcnt;
		/**
		 * No setter exists, so only reflective filling, such as Gson's, can set this list; it may
		 * be null.
		 */
		private ArrayList<ResultTMCR0008RowDTO> trprList;
		private String useAmt;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getChgAmt() { return chgAmt; }
		public void setChgAmt(String chgAmt) { this.chgAmt = chgAmt; }
		public String getRyAmt() { return ryAmt; }
		public void setRyAmt(String ryAmt) { this.ryAmt = ryAmt; }
		public String getTotNcnt() { return totNcnt; }
		public void setTotNcnt(String totNcnt) { this.totNcnt = totNcnt; }
		public ArrayList<ResultTMCR0008RowDTO> getTrprList() { return trprList; }
		public String getUseAmt() { return useAmt; }
		public void setUseAmt(String useAmt) { this.useAmt = useAmt; }
	}
}
