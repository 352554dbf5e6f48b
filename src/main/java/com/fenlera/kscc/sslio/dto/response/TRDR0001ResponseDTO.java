/*
 * Plain holder for the TRDR0001 reply: a result code and message plus billList, a list of
 * ResultTRDR0001RowDTO rows.
 */
package com.fenlera.kscc.sslio.dto.response;

import java.util.ArrayList;

/**
 * Reply of TRDR0001; response stays null in an error reply.
 */
public class TRDR0001ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * Has a getter but no setter, so only reflection fills it; callers must handle null when
		 * it was never filled.
		 */
		private ArrayList<ResultTRDR0001RowDTO> billList;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public ArrayList<ResultTRDR0001RowDTO> getBillList() { return billList; }
	}
}
