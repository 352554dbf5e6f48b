/*
 * Carries the TMCR0004 reply, made of the inherited success flag and a Response with the result
 * code and message.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of TMCR0004; response stays null in an error reply.
 */
public class TMCR0004ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	/**
	 * This inner class is declared without static, so every instance belongs to one enclosing
	 * TMCR0004ResponseDTO.
	 */
	public class Response {
		private String rspCd;
		private String rspMsg;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
	}
}
