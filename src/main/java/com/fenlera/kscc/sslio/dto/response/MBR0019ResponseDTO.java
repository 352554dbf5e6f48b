/*
 * Carries one reply as an outer DTO around a nested Response of four strings, pbexVal, pbmdVal,
 * rspCd and rspMsg, stored and returned unchanged with no parsing or checks.
 */
package com.fenlera.kscc.sslio.dto.response;

public class MBR0019ResponseDTO extends ResponseDTO {

	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Non-static inner class; any instance keeps a reference to the MBR0019ResponseDTO that
	 * created it.
	 */
	public class Response {
		private String pbexVal;
		private String pbmdVal;
		private String rspCd;
		private String rspMsg;

		public Response() {
		}

		public String getPbexVal() {
			return this.pbexVal;
		}

		public String getPbmdVal() {
			return this.pbmdVal;
		}

		public String getRspCd() {
			return this.rspCd;
		}

		public String getRspMsg() {
			return this.rspMsg;
		}

		public void setPbexVal(String pbexVal) {
			this.pbexVal = pbexVal;
		}

		public void setPbmdVal(String pbmdVal) {
			this.pbmdVal = pbmdVal;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}

	}
}
