/*
 * Plain holder for the TMCR0011 reply: a result code and message plus four strings, addPymInf,
 * chgTrdNo, pymTkn and pymUrl.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of TMCR0011; response stays null in an error reply.
 */
public class TMCR0011ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		/**
		 * None of the four extra fields is checked by this class; each is null until a setter or
		 * reflective filling sets it.
		 */
		private String addPymInf;
		private String chgTrdNo;
		private String pymTkn;
		/**
		 * Kept as text and not parsed into a URI here.
		 */
		private String pymUrl;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getAddPymInf() { return addPymInf; }
		public void setAddPymInf(String addPymInf) { this.addPymInf = addPymInf; }
		public String getChgTrdNo() { return chgTrdNo; }
		public void setChgTrdNo(String chgTrdNo) { this.chgTrdNo = chgTrdNo; }
		public String getPymTkn() { return pymTkn; }
		public void setPymTkn(String pymTkn) { this.pymTkn = pymTkn; }
		public String getPymUrl() { return pymUrl; }
		public void setPymUrl(String pymUrl) { this.pymUrl = pymUrl; }
	}
}
