/*
 * Wraps one reply whose nested Response holds authInhrNo, rspCd and rspMsg as unchecked strings;
 * each field starts null, and getResponse returns null until setResponse is called.
 */
package com.fenlera.kscc.sslio.dto.response;

public class MBR0026ResponseDTO extends ResponseDTO {

	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Inner, not static, so it needs an enclosing MBR0026ResponseDTO.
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
