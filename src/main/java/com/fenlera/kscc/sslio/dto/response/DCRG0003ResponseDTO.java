/*
 * Holds the DCRG0003 reply: the inherited success flag, and a Response with the result code,
 * message and seven further values that are exposed read-only.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of DCRG0003; response stays null in an error reply.
 */
public class DCRG0003ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	/**
	 * This class is non-static, so outside code needs an outer DTO instance to create it (dto.new
	 * Response()).
	 */
	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * The seven fields from dcRgtDtm through usePsbMlg have getters but no setters, so code
		 * outside this class cannot assign them. They stay null unless they are filled when the
		 * reply is read.
		 */
		private String dcRgtDtm;
		private String dcRgtYn;
		private String inttRgtYn;
		private String mlgRgtYn;
		private String ntknCd;
		private String plCd;
		private String usePsbMlg;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getDcRgtDtm() { return dcRgtDtm; }
		public String getDcRgtYn() { return dcRgtYn; }
		public String getInttRgtYn() { return inttRgtYn; }
		public String getMlgRgtYn() { return mlgRgtYn; }
		public String getNtknCd() { return ntknCd; }
		public String getPlCd() { return plCd; }
		public String getUsePsbMlg() { return usePsbMlg; }
	}
}
