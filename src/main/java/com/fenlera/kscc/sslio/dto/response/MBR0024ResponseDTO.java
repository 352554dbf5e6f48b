/*
 * Carries one reply as an outer DTO whose nested Response holds twenty-five String fields read and
 * written through plain accessors. No accessor converts, trims or validates, so codes, amounts and
 * the ...Yn values reach callers in whatever form was stored, and any field not set reads as null.
 * Callers reach the values in two steps, getResponse() then a getter, and the first step yields
 * null until setResponse has been called.
 */
package com.fenlera.kscc.sslio.dto.response;

public class MBR0024ResponseDTO extends ResponseDTO {

	private Response response;

	/**
	 * Returns the stored Response by reference, so changes made through its setters are visible to
	 * every holder of this DTO.
	 */
	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Non-static inner class: code outside this DTO creates it as dto.new Response(), and each
	 * instance keeps a reference to its enclosing MBR0024ResponseDTO.
	 */
	public class Response {
		private String afcpApltNm;
		private String afltCd;
		private String afltStupYn;
		private String apltPckgNm;
		private String areaCd;
		/**
		 * Held as a String, so arithmetic needs an explicit parse by the caller; a null or
		 * non-numeric value makes such a parse throw, for example Long.parseLong("1,000") throws
		 * NumberFormatException.
		 */
		private String atcgCtAmt;
		/**
		 * Same String form as atcgCtAmt; no accessor compares the two, so any relation between
		 * them is left to callers.
		 */
		private String atcgLmtRestAmt;
		/**
		 * Stored as given; nothing restricts the ...Yn fields to particular values, so compare
		 * them with equals rather than ==.
		 */
		private String atcgYn;
		private String chgSchmCtt;
		private String cncnSchmCtt;
		private String crcmCd;
		private String crdtChecDvsCd;
		private String gndrCd;
		private String ppyDpyDvsCd;
		private String psbMbph;
		private String pymMnsGrpCd;
		private String pymStupYn;
		private String pynUsrYn;
		private String rspCd;
		private String rspMsg;
		private String sttSchmCtt;
		private String tmCrcmCd;
		private String tstlRsnCd;
		/**
		 * Kept as a raw String with no date parsing, so its format is whatever the sender
		 * supplied.
		 */
		private String userBrdt;
		private String usrUseLtnCd;

		public Response() {
		}

		public String getAfcpApltNm() {
			return this.afcpApltNm;
		}

		public String getAfltCd() {
			return this.afltCd;
		}

		public String getAfltStupYn() {
			return this.afltStupYn;
		}

		public String getApltPckgNm() {
			return this.apltPckgNm;
		}

		public String getAreaCd() {
			return this.areaCd;
		}

		public String getAtcgCtAmt() {
			return this.atcgCtAmt;
		}

		public String getAtcgLmtRestAmt() {
			return this.atcgLmtRestAmt;
		}

		public String getAtcgYn() {
			return this.atcgYn;
		}

		public String getChgSchmCtt() {
			return this.chgSchmCtt;
		}

		public String getCncnSchmCtt() {
			return this.cncnSchmCtt;
		}

		public String getCrcmCd() {
			return this.crcmCd;
		}

		public String getCrdtChecDvsCd() {
			return this.crdtChecDvsCd;
		}

		public String getGndrCd() {
			return this.gndrCd;
		}

		public String getPpyDpyDvsCd() {
			return this.ppyDpyDvsCd;
		}

		public String getPsbMbph() {
			return this.psbMbph;
		}

		public String getPymMnsGrpCd() {
			return this.pymMnsGrpCd;
		}

		public String getPymStupYn() {
			return this.pymStupYn;
		}

		public String getPynUsrYn() {
			return this.pynUsrYn;
		}

		public String getRspCd() {
			return this.rspCd;
		}

		public String getRspMsg() {
			return this.rspMsg;
		}

		public String getSttSchmCtt() {
			return this.sttSchmCtt;
		}

		public String getTmCrcmCd() {
			return this.tmCrcmCd;
		}

		public String getTstlRsnCd() {
			return this.tstlRsnCd;
		}

		public String getUserBrdt() {
			return this.userBrdt;
		}

		public String getUsrUseLtnCd() {
			return this.usrUseLtnCd;
		}

		public void setAfcpApltNm(String afcpApltNm) {
			this.afcpApltNm = afcpApltNm;
		}

		public void setAfltCd(String afltCd) {
			this.afltCd = afltCd;
		}

		public void setAfltStupYn(String afltStupYn) {
			this.afltStupYn = afltStupYn;
		}

		public void setApltPckgNm(String apltPckgNm) {
			this.apltPckgNm = apltPckgNm;
		}

		public void setAreaCd(String areaCd) {
			this.areaCd = areaCd;
		}

		public void setAtcgCtAmt(String atcgCtAmt) {
			this.atcgCtAmt = atcgCtAmt;
		}

		public void setAtcgLmtRestAmt(String atcgLmtRestAmt) {
			this.atcgLmtRestAmt = atcgLmtRestAmt;
		}

		public void setAtcgYn(String atcgYn) {
			this.atcgYn = atcgYn;
		}

		public void setChgSchmCtt(String chgSchmCtt) {
			this.chgSchmCtt = chgSchmCtt;
		}

		public void setCncnSchmCtt(String cncnSchmCtt) {
			this.cncnSchmCtt = cncnSchmCtt;
		}

		public void setCrcmCd(String crcmCd) {
			this.crcmCd = crcmCd;
		}

		public void setCrdtChecDvsCd(String crdtChecDvsCd) {
			this.crdtChecDvsCd = crdtChecDvsCd;
		}

		public void setGndrCd(String gndrCd) {
			this.gndrCd = gndrCd;
		}

		public void setPpyDpyDvsCd(String ppyDpyDvsCd) {
			this.ppyDpyDvsCd = ppyDpyDvsCd;
		}

		public void setPsbMbph(String psbMbph) {
			this.psbMbph = psbMbph;
		}

		public void setPymMnsGrpCd(String pymMnsGrpCd) {
			this.pymMnsGrpCd = pymMnsGrpCd;
		}

		public void setPymStupYn(String pymStupYn) {
			this.pymStupYn = pymStupYn;
		}

		public void setPynUsrYn(String pynUsrYn) {
			this.pynUsrYn = pynUsrYn;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}

		public void setSttSchmCtt(String sttSchmCtt) {
			this.sttSchmCtt = sttSchmCtt;
		}

		public void setTmCrcmCd(String tmCrcmCd) {
			this.tmCrcmCd = tmCrcmCd;
		}

		public void setTstlRsnCd(String tstlRsnCd) {
			this.tstlRsnCd = tstlRsnCd;
		}

		public void setUserBrdt(String userBrdt) {
			this.userBrdt = userBrdt;
		}

		public void setUsrUseLtnCd(String usrUseLtnCd) {
			this.usrUseLtnCd = usrUseLtnCd;
		}

	}
}
