/*
 * Plain holder for the TRDR0017 reply: a result code and message plus rspDta, a list of
 * ResultTRDR0017RowDTO rows.
 */
package com.fenlera.kscc.sslio.dto.response;

import java.util.ArrayList;

/**
 * Reply of TRDR0017; response stays null in an error reply.
 */
public class TRDR0017ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		private ArrayList<ResultTRDR0017RowDTO> rspDta;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		/**
		 * Returns the stored list object, not a copy, or null if it was never set.
		 */
		public ArrayList<ResultTRDR0017RowDTO> getRspDta() { return rspDta; }
		/**
		 * Stores the reference only, so later changes to the passed list are visible through
		 * getRspDta.
		 */
		public void setRspDta(ArrayList<ResultTRDR0017RowDTO> rspDta) { this.rspDta = rspDta; }
	}
}
