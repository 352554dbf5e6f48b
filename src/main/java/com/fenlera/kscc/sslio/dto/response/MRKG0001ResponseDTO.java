/*
 * Carries one reply as an outer DTO around a nested Response of nine strings: cmd, rspCd, rspMsg
 * and six ...Yn values. Accessors only store and return, so nothing here turns the ...Yn strings
 * into booleans or checks them against each other, and each reads as null until set.
 */
package com.fenlera.kscc.sslio.dto.response;

public class MRKG0001ResponseDTO extends ResponseDTO {

	/**
	 * Null until setResponse is called; getResponse then returns that same instance.
	 */
	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Inner, not static, so each instance holds a reference to its enclosing MRKG0001ResponseDTO.
	 */
	public class Response {
		private String cmd;
		/**
		 * Kept apart from mrkgRcvAgrmYn; setting one leaves the other untouched, so callers read
		 * each separately.
		 */
		private String mrkgNgtRcvAgrmYn;
		private String mrkgRcvAgrmYn;
		private String msiSvcJoinYn;
		private String newMrkgAgrmPupExpsYn;
		private String pbtrPymNtfcAgrmYn;
		private String pushOnffYn;
		private String rspCd;
		private String rspMsg;

		public Response() {
		}

		public String getCmd() {
			return this.cmd;
		}

		public String getMrkgNgtRcvAgrmYn() {
			return this.mrkgNgtRcvAgrmYn;
		}

		public String getMrkgRcvAgrmYn() {
			return this.mrkgRcvAgrmYn;
		}

		public String getMsiSvcJoinYn() {
			return this.msiSvcJoinYn;
		}

		public String getNewMrkgAgrmPupExpsYn() {
			return this.newMrkgAgrmPupExpsYn;
		}

		public String getPbtrPymNtfcAgrmYn() {
			return this.pbtrPymNtfcAgrmYn;
		}

		public String getPushOnffYn() {
			return this.pushOnffYn;
		}

		public String getRspCd() {
			return this.rspCd;
		}

		public String getRspMsg() {
			return this.rspMsg;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public void setMrkgNgtRcvAgrmYn(String mrkgNgtRcvAgrmYn) {
			this.mrkgNgtRcvAgrmYn = mrkgNgtRcvAgrmYn;
		}

		public void setMrkgRcvAgrmYn(String mrkgRcvAgrmYn) {
			this.mrkgRcvAgrmYn = mrkgRcvAgrmYn;
		}

		public void setMsiSvcJoinYn(String msiSvcJoinYn) {
			this.msiSvcJoinYn = msiSvcJoinYn;
		}

		public void setNewMrkgAgrmPupExpsYn(String newMrkgAgrmPupExpsYn) {
			this.newMrkgAgrmPupExpsYn = newMrkgAgrmPupExpsYn;
		}

		public void setPbtrPymNtfcAgrmYn(String pbtrPymNtfcAgrmYn) {
			this.pbtrPymNtfcAgrmYn = pbtrPymNtfcAgrmYn;
		}

		public void setPushOnffYn(String pushOnffYn) {
			this.pushOnffYn = pushOnffYn;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}

	}
}
