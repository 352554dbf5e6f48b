package com.garsato.sslio.dto.response;

public class PayMPZC3048Response extends PayCommonResponse {
	
	public resbodyInfo resbody;
	
	public class resbodyInfo {
		public String zeroAcntSno;	//제로페이 집계 계좌_고유번호
		public String bnkCd;		//은행코드
		public String acntNo;		//계좌번호
		public String acntSno;		//계좌 일련번호
		/**
		 * The flags below are text, not booleans; compare them as strings and allow for null.
		 */
		public String chkYn;		//등록가능 여부
		public String arsVrfcYn;	//ARS 인증번호 여부
		public String arsResCode;	//ARS 인증번호 응답코드
		public String mainAcntYn;		//주 계좌 설정 여부
		public String prmrAcntYn;	//주 계좌 여부
		
	}

}
