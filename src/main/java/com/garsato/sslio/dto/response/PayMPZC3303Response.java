package com.garsato.sslio.dto.response;

import java.util.List;

/**
 * Same flag and count fields as PayMPZC3202Response, plus the card list in loopLst1.
 */
public class PayMPZC3303Response extends PayCommonResponse  {
	
	public resbodyInfo	resbody;
	
	public class resbodyInfo {
		
		public String zpayYn; // zpay 보유 유무 코드 - 'N' 또는 그외
		public String chkCrdYn; // chkCrd 보유 유무 코드 - 'N' 또는 그외
		public String acntYn; // acntY 보유 유무 코드 - 'N' 또는 그외
		public String crdCrdYn; // crd 보유 유무 코드 - 'N' 또는 그외
		public String phoneYn; // phone 보유 유무 코드 - 'N' 또는 그외
		public String overpayYn; // overpay 보유 유무 코드 - 'N' 또는 그외
		public String zpayInYn; // zpayIn 보유 유무 코드 - 'N' 또는 그외
		public String overpayInYn; // overpayIn 보유 유무 코드 - 'N' 또는 그외
		
		public String zpayWalletInCnt; // zpayWalletIn 보유 유무 코드
		public String chkCrdWalletInCnt; // chkCrdWalletIn 보유 유무 코드
		public String acntWalletInCnt; // acntWalletIn 보유 유무 코드
		public String phoneWalletInCnt; // phoneWalletIn 보유 유무 코드
		public String overWalletInCnt; // overWalletIn 보유 유무 코드
		
		/**
		 * Null until assigned; each entry may carry its own loopList of charge sources.
		 */
		public List<loopList> loopLst1;
		
	}
	
	/**
	 * Inner class, so an instance needs an enclosing PayMPZC3303Response; subLoopList is static
	 * and needs none.
	 */
	public class loopList {

		public String delPossYn; // 삭제가능 여부 Y : 가능
        public String tmcrNo; // 카드 번호 복호화
        public String orgMaskNo; // 카드번호 마스킹
        public String orgType; // 카드구분 (M:멤버십 , P:제휴카드, A: 선불(현금) , C: 선불(포인트) )
        public String crdtChecDvsCd; // 신용카드/체크카드구분 (신용체크구분코드: C:신용 D:체크)
        public String orgColor; // 기관색상
        /**
         * Balance is text; parse it before arithmetic.
         */
        public String balance; // 잔액
        public String mftcYn; // 가맹점 설정여부 ( Y/N ); default : N
        /**
         * Read this with mftcYn: only T leaves that setting to the user.
         */
        public String mftcPsbYn; // 가맹점 등록 가능 여부 ( T(사용자택1-사용자카드설정에 따라 가맹점 ON/OFF 지정됨), Y(무조건 가맹점 ON), N (가맹점 OFF) )
        public String elwlPrdCd; // 실적카드확인용
        public String ppyElwlDvsCd; // 기본카드구분코드
        public String ppyDpyDvsCd; // 대표 카드 구분코드 ( 00 : 대표카드설정안함 , O:OBK , T:TBK)
        public String elwlSeq; // 순차번호
        public String elwlMrkYn; // 차수구분코드
        public String rprnElwlYn; // 주카드여부
        public String elwlUseYn; // 사용/정지구분코드 (Y:사용 N:정지)
        public String atcgYn; // 적립가능여부
        public String elwlAnm; // 제휴카드명
        public String tmpyElwlSno; // 티머니 제휴 일련번호
        public String svrDvsCd; // 서버 구분코드
        public String virtCardRfrnId; // 가상카드 참조의 PK 값
        public String useYn; // 공유사용설명서확인여부(Y:확인 N:미확인)  => 제로페이 조회 한번이라도하고 OBK 등록 한번이라도해야 Y
        /**
         * Null until assigned, so check it before iterating.
         */
        public List<subLoopList> loopList; // 충전카드 리스트
    }
	
	public static class subLoopList {
			
        public String overPrmrYn; // 특별이체 카드 또는 계좌 주카드 구분 여부  'Y' 일때 상단에 표시
        public String overAcntSno; // 계좌일련 번호
        public String overVirtCardRfrnId; // 특별이체 카드 또는 계좌 PK
        public String orgNo; // 회원사번호
        public String orgSno; // 회원사일련번호
        public String crdtChecDvsCd; // 신용기관코드 D : 체크카드, C : 신용카드
        public String elwlAnm; // 제휴카드명
        public String orgNm; // 기관명
        public String orgCd; // 기관코드
        public String orgMaskNo; // 카드번호 마스킹
        /**
         * The orgType codes here differ from those on the parent card entry.
         */
        public String orgType; // 카드구분 (C:현금(계좌) , P:포인트 )
        public String prmrYn; // 주카드여부
	}
	
}
