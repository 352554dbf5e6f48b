/*
 * Wraps one reply whose nested Response holds three strings; the outer response field is null
 * until setResponse runs, so getResponse callers must handle null.
 */
package com.fenlera.kscc.sslio.dto.response;

public class MBR0012ResponseDTO extends ResponseDTO {

	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Inner, not static: an instance needs an enclosing MBR0012ResponseDTO.
	 */
	public class Response {

		private String rspCd;
		private String rspMsg;
		private String svcJoinNo;

		public Response() {
		}

		public String getRspCd() {
			return this.rspCd;
		}

		public String getRspMsg() {
			return this.rspMsg;
		}

		public String getSvcJoinNo() {
			return this.svcJoinNo;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}

		public void setSvcJoinNo(String svcJoinNo) {
			this.svcJoinNo = svcJoinNo;
		}

	}
}
