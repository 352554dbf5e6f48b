/*
 * Carries one reply as an outer DTO around a nested Response of four strings, chgTrdNo, loadApdu,
 * rspCd and rspMsg, stored and returned without parsing or checks.
 */
package com.fenlera.kscc.sslio.dto.response;

public class PRCG0003ResponseDTO extends ResponseDTO {

	/**
	 * Starts null; getResponse returns null until setResponse runs, so callers chaining
	 * getResponse().getRspCd() need a null check first.
	 */
	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public class Response {
		private String chgTrdNo;
		private String loadApdu;
		private String rspCd;
		private String rspMsg;

		public Response() {
		}

		public String getChgTrdNo() {
			return this.chgTrdNo;
		}

		public String getLoadApdu() {
			return this.loadApdu;
		}

		public String getRspCd() {
			return this.rspCd;
		}

		public String getRspMsg() {
			return this.rspMsg;
		}

		public void setChgTrdNo(String chgTrdNo) {
			this.chgTrdNo = chgTrdNo;
		}

		public void setLoadApdu(String loadApdu) {
			this.loadApdu = loadApdu;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}

	}

}
