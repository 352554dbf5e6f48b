/*
 * Wraps one reply whose nested Response holds missTrdNo, rspCd, rspMsg and unLoadApdu as strings,
 * returned exactly as stored.
 */
package com.fenlera.kscc.sslio.dto.response;

public class MSS0002ResponseDTO extends ResponseDTO {

	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public class Response {
		private String missTrdNo;
		private String rspCd;
		private String rspMsg;
		/**
		 * No accessor reformats this value, so the caller gets the stored text unchanged, or null
		 * if it was not set.
		 */
		private String unLoadApdu;

		public Response() {
		}

		public String getMissTrdNo() {
			return this.missTrdNo;
		}

		public String getRspCd() {
			return this.rspCd;
		}

		public String getRspMsg() {
			return this.rspMsg;
		}

		public String getUnLoadApdu() {
			return this.unLoadApdu;
		}

		public void setMissTrdNo(String missTrdNo) {
			this.missTrdNo = missTrdNo;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}

		public void setUnLoadApdu(String unLoadApdu) {
			this.unLoadApdu = unLoadApdu;
		}

	}

}
