/*
 * Plain holder for the TMCR0007 reply; besides the result code and message, the body carries one
 * extra string, rgtYn.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of TMCR0007; response stays null in an error reply.
 */
public class TMCR0007ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * Held as a raw string that this class never checks or converts; null until set.
		 */
		private String rgtYn;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getRgtYn() { return rgtYn; }
		public void setRgtYn(String rgtYn) { this.rgtYn = rgtYn; }
	}
}
