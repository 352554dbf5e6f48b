/*
 * Holds the SIN0001 reply: the inherited success flag, and a Response with the code, the message
 * and three further status values.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of SIN0001; response stays null in an error reply.
 */
public class SIN0001ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	/**
	 * This is a non-static inner class, so outside code must create it from an owning DTO, as in
	 * dto.new Response().
	 */
	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * dpyActCd has a getter but no setter, while ucfmYn and usrUseLtnCd have both. Only the
		 * latter two can be changed after the reply is read.
		 */
		private String dpyActCd;
		private String ucfmYn;
		private String usrUseLtnCd;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getDpyActCd() { return dpyActCd; }
		public String getUcfmYn() { return ucfmYn; }
		public void setUcfmYn(String ucfmYn) { this.ucfmYn = ucfmYn; }
		public String getUsrUseLtnCd() { return usrUseLtnCd; }
		public void setUsrUseLtnCd(String usrUseLtnCd) { this.usrUseLtnCd = usrUseLtnCd; }
	}
}
