/*
 * Holds the PRCG0006 reply: the inherited success flag, and a Response with the result code, the
 * message, a trade number and an APDU string.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of PRCG0006; response stays null in an error reply.
 */
public class PRCG0006ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	/**
	 * This inner class is non-static, so outside code can only create it through a
	 * PRCG0006ResponseDTO instance.
	 */
	public class Response {
		private String rspCd;
		private String rspMsg;
		private String chgTrdNo;
		/**
		 * loadApdu is kept as a plain String and is returned unchanged by its getter. Any decoding
		 * into bytes is left to the caller.
		 */
		private String loadApdu;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getChgTrdNo() { return chgTrdNo; }
		public void setChgTrdNo(String chgTrdNo) { this.chgTrdNo = chgTrdNo; }
		public String getLoadApdu() { return loadApdu; }
		public void setLoadApdu(String loadApdu) { this.loadApdu = loadApdu; }
	}
}
