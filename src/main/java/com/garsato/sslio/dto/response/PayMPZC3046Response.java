package com.garsato.sslio.dto.response;

public class PayMPZC3046Response extends PayCommonResponse {
	
	public resbodyInfo resbody;
	
	/**
	 * Shares most registration fields with PayMPZC3045Response, drops the amount, and adds the ARS
	 * and phone fields.
	 */
	public class resbodyInfo {
		public String arsVrfcNo; 			// ARS 인증번호
		public String bnkCd; 				// 은행코드
		public String encAcntNo; 			// 계좌번호 암호화 값
		public String mbrsMbphNo; 			// 회원휴대폰번호
		public String acntVrfcYn; 			// 계좌검증 여부
		
		public String procCd;; 				// 오픈계좌 신규등록 거래구분
		public String procYnCd; 			// 오픈계좌 신규등록 거래중복처리
		public String tpayAcntSno; 			// 충전계좌일련번호
		public String zpayCri; 				// 제로페이동록KEY
		public String tmpayCri; 			// 티머니등록KEY
		public String zpayPrno; 			// 제로페이본인인증번호
		public String tmpayPrno; 			// 티머니본인인증번호
		public String dbProcCd; 			// DB처리코드	
		public String realProcCd;			// 실서버처리코드	
		public String sendProcCd;			// 중개서버처리코드
		public String zeroAcntSno;			// 자금집계일련번호
	}
	
}
