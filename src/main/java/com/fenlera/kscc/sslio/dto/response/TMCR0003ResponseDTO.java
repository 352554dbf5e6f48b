/*
 * Holds the TMCR0003 reply: the inherited success flag, and a Response with the code, the message,
 * a list of ResultTMCR0003RowDTO rows and a total count.
 */
package com.fenlera.kscc.sslio.dto.response;

import java.util.ArrayList;

/**
 * Reply of TMCR0003; response stays null in an error reply.
 */
public class TMCR0003ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * rgtCardList has no setter. Its getter returns the stored list itself, not a copy, and
		 * that list is null when the reply has none.
		 */
		private ArrayList<ResultTMCR0003RowDTO> rgtCardList;
		/**
		 * totNcnt is a String that is set on its own, not computed from rgtCardList.size(), so the
		 * two values can differ.
		 */
		private String totNcnt;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public ArrayList<ResultTMCR0003RowDTO> getRgtCardList() { return rgtCardList; }
		public String getTotNcnt() { return totNcnt; }
		public void setTotNcnt(String totNcnt) { this.totNcnt = totNcnt; }
	}
}
