package com.garsato.sslio.dto.response;

public class PayMPZC3047Response extends PayCommonResponse {
	
	public resbodyInfo resbody;
	
	/**
	 * Same registration keys as PayMPZC3045Response, plus scsYn for whether registration may go
	 * on. rescode is lowercase here.
	 */
	public class resbodyInfo {
		public String encAcntNo; 	// 계좌번호 암호화 값
		public String bnkCd; 		// 은행코드
		public String acntSno; 		// 계좌일련번호
		public String zpayCri; 		// 제로페이동록KEY
		public String tmpayCri; 	// 티머니등록KEY
		public String zpayPrno; 	// 제로페이본인인증번호
		public String tmpayPrno; 	// 티머니본인인증번호
		public String dbProcCd; 	// DB처리코드
		public String realProcCd; 	// 실서버처리코드
		public String sendProcCd; 	// 중개서버처리코드
		public String tpayAcntSno; 	// 충전계좌일련번호
		public String zeroAcntSno;
		public String rescode; 		//응답코드
		public String procCd;; 		//오픈계좌 신규등록 거래구분
		public String procYnCd; 	//오픈계좌 신규등록 거래중복처리
		public String scsYn; 		//등록가능여부
	}	
}
