/*
 * Plain holder for the UCAD0002 reply; next to the result code and message, the body carries one
 * extra string, ucfmYn.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of UCAD0002; response stays null in an error reply.
 */
public class UCAD0002ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * Stored as a raw string whose value this class never checks; null until set.
		 */
		private String ucfmYn;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getUcfmYn() { return ucfmYn; }
		public void setUcfmYn(String ucfmYn) { this.ucfmYn = ucfmYn; }
	}
}
