/*
 * Mirrors MBR0026ResponseDTO field for field: a nested Response of authInhrNo, rspCd and rspMsg
 * strings, with no conversion in any accessor and null for anything not set.
 */
package com.fenlera.kscc.sslio.dto.response;

public class MBR0027ResponseDTO extends ResponseDTO {

	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, a separate type from MBR0026's Response, so the two cannot be
	 * assigned to each other.
	 */
	public class Response {
		private String authInhrNo;
		private String rspCd;
		private String rspMsg;

		public Response() {
		}

		public String getAuthInhrNo() {
			return this.authInhrNo;
		}

		public String getRspCd() {
			return this.rspCd;
		}

		public String getRspMsg() {
			return this.rspMsg;
		}

		public void setAuthInhrNo(String authInhrNo) {
			this.authInhrNo = authInhrNo;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}

	}
}
