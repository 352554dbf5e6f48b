package com.fenlera.kscc.sslio.dto.response;

/**
 * Reply of DCRG0003; response stays null in an error reply.
 */
public class DCRG0003ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		private String dcRgtDtm;
		private String dcRgtYn;
		private String inttRgtYn;
		private String mlgRgtYn;
		private String ntknCd;
		private String plCd;
		private String usePsbMlg;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getDcRgtDtm() { return dcRgtDtm; }
		public void setDcRgtDtm(String dcRgtDtm) { this.dcRgtDtm = dcRgtDtm; }
		public String getDcRgtYn() { return dcRgtYn; }
		public void setDcRgtYn(String dcRgtYn) { this.dcRgtYn = dcRgtYn; }
		public String getInttRgtYn() { return inttRgtYn; }
		public void setInttRgtYn(String inttRgtYn) { this.inttRgtYn = inttRgtYn; }
		public String getMlgRgtYn() { return mlgRgtYn; }
		public void setMlgRgtYn(String mlgRgtYn) { this.mlgRgtYn = mlgRgtYn; }
		public String getNtknCd() { return ntknCd; }
		public void setNtknCd(String ntknCd) { this.ntknCd = ntknCd; }
		public String getPlCd() { return plCd; }
		public void setPlCd(String plCd) { this.plCd = plCd; }
		public String getUsePsbMlg() { return usePsbMlg; }
		public void setUsePsbMlg(String usePsbMlg) { this.usePsbMlg = usePsbMlg; }
	}
}
