package com.garsato.sslio.dto.response;

public class PayMPZC3045Response extends PayCommonResponse {
	
	public resbodyInfo resbody;
	
	public class resbodyInfo {
		public String encAcntNo; //계좌번호 암호화 값
		public String bnkCd; //은행코드
		public String tpayAcntSno; //충전계좌일련번호
		/**
		 * The two registrations keep separate keys and verification numbers, so read each pair on
		 * its own.
		 */
		public String zpayCri; //		제로페이등록KEY
		public String tmpayCri;	//		티머니등록KEY
		public String zpayPrno;	//		제로페이본인인증번호
		public String tmpayPrno;	//		티머니본인인증번호
		/**
		 * Three processing codes, one per stage, each checked separately.
		 */
		public String dbProcCd; //         DB처리코드
		public String realProcCd; //        실서버처리코드
		public String sendProcCd; //        중계서버처리코드
		public String acntVrfcNo; //        계좌인증번호
		public String acntVrfcDtm; //     인증유효시간
		public String mainAcntYn; //       주계좌여부
		public String acntRegYn; //        자금집계등록여부
		public String zeroAcntSno; //      자금집계일련번호
		public String sameAcntYn; 	//		동일한계좌정보 사용여부 0: 사용, 1: 미사용
		public String pymAmt; 	//		결제금액
		public String procCd; //		오픈계좌 신규등록거래구분
		public String procYnCd; ///	오픈계좌 신규등록 제로페이, 티머니 처리결과
	}
	
}
