/*
 * Wraps one reply whose nested Response holds chgTrdNo, loadApdu, ppyAutOff, rspCd and rspMsg as
 * strings; it adds ppyAutOff to the four fields PRCG0002 and PRCG0003 carry.
 */
package com.fenlera.kscc.sslio.dto.response;

public class PRCG0001ResponseDTO extends ResponseDTO {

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
		/**
		 * A String like the rest, with no check on its content; callers decide how to interpret it
		 * and must allow for null.
		 */
		private String ppyAutOff;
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

		public String getPpyAutOff() {
			return this.ppyAutOff;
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

		public void setPpyAutOff(String ppyAutOff) {
			this.ppyAutOff = ppyAutOff;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}
		
	}
}
