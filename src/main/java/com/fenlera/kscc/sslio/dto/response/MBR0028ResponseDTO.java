/*
 * Wraps one reply whose nested Response adds smsAuthNo to the authInhrNo, rspCd and rspMsg
 * strings; values pass through unchanged and read as null until set.
 */
package com.fenlera.kscc.sslio.dto.response;

public class MBR0028ResponseDTO extends ResponseDTO {

	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public class Response {

		private String authInhrNo;
		private String rspCd;
		private String rspMsg;
		/**
		 * A String, so leading zeros in a stored value are kept, where a numeric type would drop
		 * them, e.g. "0123" stays "0123".
		 */
		private String smsAuthNo;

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

		public String getSmsAuthNo() {
			return this.smsAuthNo;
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

		public void setSmsAuthNo(String smsAuthNo) {
			this.smsAuthNo = smsAuthNo;
		}

	}
}
