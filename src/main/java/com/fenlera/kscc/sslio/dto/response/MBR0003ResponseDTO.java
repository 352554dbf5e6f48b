/*
 * Holds the MBR0003 reply, which is the widest shown here. The success flag and command come from
 * ResponseDTO. The nested Response holds about thirty String values: codes, amounts, yes/no flags,
 * dates and text such as schemes and package names. It also holds a list of AfltMbrsDataV entries,
 * each with three public string fields. Most fields have a getter and a setter. Several have only
 * a getter, so they can be changed only when the reply is filled. Every scalar is kept as String,
 * so any typing or parsing is left to the code that reads these getters.
 */
package com.fenlera.kscc.sslio.dto.response;

import java.util.ArrayList;

/**
 * Reply of MBR0003; response stays null in an error reply.
 */
public class MBR0003ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	/**
	 * This is a non-static inner class, so code outside can create it only through an owning
	 * MBR0003ResponseDTO, as in dto.new Response().
	 */
	public class Response {
		private String rspCd;
		private String rspMsg;
		private String afcpApltNm;
		private String afltCd;
		/**
		 * afltMbrsV has no setter, so it is filled only when the reply is read. It is null when
		 * the list is missing, so callers should check for null before they iterate over it.
		 */
		private ArrayList<AfltMbrsDataV> afltMbrsV;
		private String afltStupYn;
		private String apltLockYn;
		private String apltPckgNm;
		private String areaCd;
		/**
		 * atcgCtAmt and atcgLmtRestAmt are amounts kept as text. Arithmetic on them needs parsing,
		 * and a null or non-numeric value must be handled first.
		 */
		private String atcgCtAmt;
		private String atcgLmtRestAmt;
		private String atcgYn;
		/**
		 * The four auth fields, and lmtModTgtYn further down, have getters but no setters, so code
		 * outside this class cannot change them after the reply is read.
		 */
		private String authFrgnYn;
		private String authGndrCd;
		private String authUserBrdt;
		private String authVrfcYn;
		private String chgSchmCtt;
		private String cncnSchmCtt;
		private String crcmCd;
		private String crdtChecDvsCd;
		private String gndrCd;
		private String lmtModTgtYn;
		private String ppyDpyDvsCd;
		private String psbMbph;
		private String pymMnsGrpCd;
		private String pymStupYn;
		private String pynUsrYn;
		private String sttSchmCtt;
		private String tmCrcmCd;
		private String tstlRsnCd;
		private String ucfmYn;
		private String userBrdt;
		private String usrUseLtnCd;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
		public String getAfcpApltNm() { return afcpApltNm; }
		public void setAfcpApltNm(String afcpApltNm) { this.afcpApltNm = afcpApltNm; }
		public String getAfltCd() { return afltCd; }
		public void setAfltCd(String afltCd) { this.afltCd = afltCd; }
		/**
		 * Returns the stored ArrayList itself, not a copy. Anything the caller adds or removes
		 * changes this reply object too.
		 */
		public ArrayList<AfltMbrsDataV> getAfltMbrsV() { return afltMbrsV; }
		public String getAfltStupYn() { return afltStupYn; }
		public void setAfltStupYn(String afltStupYn) { this.afltStupYn = afltStupYn; }
		public String getApltLockYn() { return apltLockYn; }
		public void setApltLockYn(String apltLockYn) { this.apltLockYn = apltLockYn; }
		public String getApltPckgNm() { return apltPckgNm; }
		public void setApltPckgNm(String apltPckgNm) { this.apltPckgNm = apltPckgNm; }
		public String getAreaCd() { return areaCd; }
		public void setAreaCd(String areaCd) { this.areaCd = areaCd; }
		public String getAtcgCtAmt() { return atcgCtAmt; }
		public void setAtcgCtAmt(String atcgCtAmt) { this.atcgCtAmt = atcgCtAmt; }
		public String getAtcgLmtRestAmt() { return atcgLmtRestAmt; }
		public void setAtcgLmtRestAmt(String atcgLmtRestAmt) { this.atcgLmtRestAmt = atcgLmtRestAmt; }
		public String getAtcgYn() { return atcgYn; }
		public void setAtcgYn(String atcgYn) { this.atcgYn = atcgYn; }
		public String getAuthFrgnYn() { return authFrgnYn; }
		public String getAuthGndrCd() { return authGndrCd; }
		public String getAuthUserBrdt() { return authUserBrdt; }
		public String getAuthVrfcYn() { return authVrfcYn; }
		public String getChgSchmCtt() { return chgSchmCtt; }
		public void setChgSchmCtt(String chgSchmCtt) { this.chgSchmCtt = chgSchmCtt; }
		public String getCncnSchmCtt() { return cncnSchmCtt; }
		public void setCncnSchmCtt(String cncnSchmCtt) { this.cncnSchmCtt = cncnSchmCtt; }
		public String getCrcmCd() { return crcmCd; }
		public void setCrcmCd(String crcmCd) { this.crcmCd = crcmCd; }
		public String getCrdtChecDvsCd() { return crdtChecDvsCd; }
		public void setCrdtChecDvsCd(String crdtChecDvsCd) { this.crdtChecDvsCd = crdtChecDvsCd; }
		public String getGndrCd() { return gndrCd; }
		public void setGndrCd(String gndrCd) { this.gndrCd = gndrCd; }
		public String getLmtModTgtYn() { return lmtModTgtYn; }
		public String getPpyDpyDvsCd() { return ppyDpyDvsCd; }
		public void setPpyDpyDvsCd(String ppyDpyDvsCd) { this.ppyDpyDvsCd = ppyDpyDvsCd; }
		public String getPsbMbph() { return psbMbph; }
		public void setPsbMbph(String psbMbph) { this.psbMbph = psbMbph; }
		public String getPymMnsGrpCd() { return pymMnsGrpCd; }
		public void setPymMnsGrpCd(String pymMnsGrpCd) { this.pymMnsGrpCd = pymMnsGrpCd; }
		public String getPymStupYn() { return pymStupYn; }
		public void setPymStupYn(String pymStupYn) { this.pymStupYn = pymStupYn; }
		public String getPynUsrYn() { return pynUsrYn; }
		public void setPynUsrYn(String pynUsrYn) { this.pynUsrYn = pynUsrYn; }
		public String getSttSchmCtt() { return sttSchmCtt; }
		public void setSttSchmCtt(String sttSchmCtt) { this.sttSchmCtt = sttSchmCtt; }
		public String getTmCrcmCd() { return tmCrcmCd; }
		public void setTmCrcmCd(String tmCrcmCd) { this.tmCrcmCd = tmCrcmCd; }
		public String getTstlRsnCd() { return tstlRsnCd; }
		public void setTstlRsnCd(String tstlRsnCd) { this.tstlRsnCd = tstlRsnCd; }
		public String getUcfmYn() { return ucfmYn; }
		public void setUcfmYn(String ucfmYn) { this.ucfmYn = ucfmYn; }
		public String getUserBrdt() { return userBrdt; }
		public void setUserBrdt(String userBrdt) { this.userBrdt = userBrdt; }
		public String getUsrUseLtnCd() { return usrUseLtnCd; }
		public void setUsrUseLtnCd(String usrUseLtnCd) { this.usrUseLtnCd = usrUseLtnCd; }

		/**
		 * Unlike Response, this class is static, so an entry can be created without an outer
		 * instance. It is Serializable, although the enclosing Response is not. Its three fields
		 * are public and have no accessors, so they are read and written directly.
		 */
		public static class AfltMbrsDataV implements java.io.Serializable {
			public String mbrsCardStaCd;
			public String mbrsEfIdx;
			public String mbrsPrdId;
		}
	}
}
