/*
 * Holds the DPCG0009 reply: the inherited success flag, and a Response with the code, the message
 * and two limit values that are read-only.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of DPCG0009; response stays null in an error reply.
 */
public class DPCG0009ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * Both limit fields are stored as String and have only getters. A caller that compares or
		 * adds them must parse them first and must handle null.
		 */
		private String maxPsbFcntRestLmt;
		private String psbFcntRestLmt;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getMaxPsbFcntRestLmt() { return maxPsbFcntRestLmt; }
		public String getPsbFcntRestLmt() { return psbFcntRestLmt; }
	}
}
