/*
 * Holds the parsed ACRY0001 reply: the success flag and command inherited from ResponseDTO, plus a
 * nested Response with the result code, message, a trade number and an APDU string.
 */
package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of ACRY0001; response stays null in an error reply.
 */
public class ACRY0001ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	/**
	 * This is an inner (non-static) class, so code outside can only create it from an owning DTO
	 * instance, as in dto.new Response().
	 */
	public class Response {
		private String rspCd;
		private String rspMsg;
		private String acntRyTrdNo;
		private String unLoadApdu;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getAcntRyTrdNo() { return acntRyTrdNo; }
		public void setAcntRyTrdNo(String acntRyTrdNo) { this.acntRyTrdNo = acntRyTrdNo; }
		public String getUnLoadApdu() { return unLoadApdu; }
		public void setUnLoadApdu(String unLoadApdu) { this.unLoadApdu = unLoadApdu; }
	}
}
