package com.garsato.sslio.dto.response;

public class PayMPZC3032Response extends PayCommonResponse {
	
	public resbodyInfo	resbody;
	
	public class mktp_rsl_info {
		public String rslCode;	// 응답코드	
		public String rslMsg;	// 응답메세지	
		public String rspCd;		// 상점응답코드 
		public String trdNo;		// 상점 거래번호 
		public String tlCd;	// 통신사 코드
		public String useDtm;	// 사용시간 
	}
	
	public class resbodyInfo {
		public String rslCode;			// 응답코드
		public String rslMsg;			// 응답메세지
		/**
		 * Amounts and balances are text here; parse them before any arithmetic or comparison.
		 */
		public String chgRmnAmt;		// 사용후 잔액
		public String rmnMlg;			// 사용후 마일리지잔액
		public String chgTrdNo;			// 거래번호
		public String trdTyp;			// 거래구분	
		public String mlgAmt;			// 적립마일리지 금액 
		public String chgDtm;			// 거래 일시 
		public String prdTypCd;			// 상품타입코드 
		public String chgTrdDvsCd;		// 1. 충전거래  2. 결제거래 3. 재매입거래 -> (1. 결제거래 2. 재매입거래 )
		public String chgAmt;			// 거래금액
		public String chgPymMnsGrpCd;	// 결제수단그룹코드 > 1. 페이머니   2. 제로페이 (KC안씀)
		public String chgMlgAmt; 		// 차감 마일리지 금액 (KC안씀)
		public String rmnTmpayAmt;		// 사용후 제로페이적립잔액
		public String chgPymAmt;		// 결제대행 거래금액
		public String chgPt;			// 단말 대처 전문 
		public String syncParam; 			// 동기화 파라미터
		/**
		 * Date and time also come split here, alongside the combined chgDtm.
		 */
		public String trdDt; 		// 거래일자
		public String trdTm; 		// 거래시간
		
		/**
		 * Null until assigned; check it before reading the store result fields.
		 */
		public mktp_rsl_info mktp_rsl;
		
	}
}
