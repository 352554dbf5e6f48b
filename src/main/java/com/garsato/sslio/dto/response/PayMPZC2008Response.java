package com.garsato.sslio.dto.response;

import java.util.List;

/**
 * The body arrives in resbody, held in a non-static inner class, so an instance needs an enclosing
 * PayMPZC2008Response.
 */
public class PayMPZC2008Response extends PayCommonResponse {
	
	public resbodyInfo resbody;
	
	public class resbodyInfo {
		
		public String	mbrsNm;			// 이름
		public String	mbrsBrdt;		// 생년월일
		public String	gndrCd;			// 성별
		public String   mbrsMbphNo;		// 휴대폰번호
		/**
		 * An int reads 0 when no value is set, so an age of 0 cannot be told from a missing one.
		 */
		public int	intlAge;		    // 만나이
		public String   mbrMngNo;       // APP ID
		
		public String useLtnStatus;		// 장기미사용 회원여부
		public String sdkRnslYn;			// 단말복구 여부
		public String deviceModYn;
		public String lgnToken;          // 로그인 토큰
		public String ppyChgTrdYn;		// 페이먼니 전환거래가능여부1

		/**
		 * Also an int, so an unset count and zero failures both read 0.
		 */
		public int pymPwdFailCnt;  // PIN 번호 실패횟수
		public String tknVal;		  // Token 값
		
		public String inttTgtYn;		// 통합대상여부
        public String prsnAuthFnYn;     // 국내실명인증여부
        public String prsnAuthFrgnYn;   // 해외실명인증여부
        public String tmpyMbrsSno;      // 회원번호 (카드사간 Link)
        public String stplAgrmYn;       // 약관동의 여부
        public List<String> VCMS_PRODUCT_ID; //VCMS 연동 시 PRIMARY 카드 코드 (리스트로 관리)
        public String VCMS_WALLET_SYSTEM_ID; //VCMS 연동 시 GW 시스템 ID
		public String VCMS_APP_KEY;          //VCMS 연동 시 APP KEY

	}

}
