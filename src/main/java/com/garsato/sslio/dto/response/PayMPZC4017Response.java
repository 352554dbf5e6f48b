package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC4017Response extends PayCommonResponse {

	/**
	 * The body type is named dataInfo here, yet the field keeps the name resbody.
	 */
	public dataInfo	resbody;

	public class dataInfo {
		public String mlgAmt;    		// 마일리지 금액
		public String mbrsNm;    		// 회원명
		public String paymoneyAtcgYn;   // 페이머니 적립 가능 유무
		public String dpyCrdYn;			// 충전 카드 구분 정보 여부(분리전 Y, 분리후 N)
		/**
		 * Counts are text; parse them before comparing with registered wallets.
		 */
		public String walletMaxCnt;		// APP에서 최대로 등록할 수 있는 월렛 갯수
		public String mftcYn;			// 가맹점 설정여부 (Y/N) (N:기본값)
		public String mftcPsbYn;		// 가맹점 설정가능 여부 (T : 사용자택1, Y : 가맹점 ON 고정, N : 가맹점 OFF 고정)
		public String fbkToObkTranYn;	// 특별이체 가능 여부
		public String obkAcntRegCnt;	// 특별이체 등록 계좌 존재 건수
		public String aosDelWalletAndReChgYn; // (AOS분할전 단말)월렛 삭제 후 재분리 반려건 존재 여부
		public String zeroPayAmtExistYn; // 제로페이 BizCode 다른 가맹점 존재여부
		public String mftcAgrmMndtYn; // 가맹점 선택 약관 동의 여부(Y/N). 약관 동의하지 아니한 결과 N일 때, APP에서는 동의없이 변경 할 수 없음, 신규 가입자는 Y

		public String movingAcmtMlg;   // 이체 시 적립되는 마일리지

		/**
		 * The field has the same name as its element type; it is null until assigned.
		 */
		public List<loopLstInfo> loopLstInfo;
	}

	public class loopLstInfo {
		public String orgCd;            // 기관코드 (FK카드사)
		public String elwlPrdCd;        // 상품코드
		public String orgNm;            // 기관명
		public String orgMaskNo;        // 마스킹 카드번호
		public String svrDvsCd;         // 서버 구분코드
		public String orgSno;           //회원사 일련번호
		public String orgType;          //기관구분
        public String nfcUseYn;         // NFC 사용여부 (KC추가)
        public String orgUserNm;
        public String virtCardRfrnId;
        public String tmcrNo;
	}

}
