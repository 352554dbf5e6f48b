/*
 * Wraps one reply whose nested Response holds chgTrdNo, loadApdu, rspCd and rspMsg, the same four
 * strings as PRCG0003ResponseDTO, each null until set.
 */
package com.fenlera.kscc.sslio.dto.response;

public class PRCG0002ResponseDTO extends ResponseDTO {

	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Non-static inner class; its type differs from PRCG0003's Response despite the identical
	 * fields, so one cannot be passed where the other is expected.
	 */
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
