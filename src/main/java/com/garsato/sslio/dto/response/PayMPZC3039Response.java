package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC3039Response extends PayCommonResponse {

    public resbodyInfo resbody;

    /**
     * Cards come in loopLst1, and each card carries its own loopList of institutions, so reading
     * is two levels deep.
     */
    public class resbodyInfo {

        public String rslCode;		//응답코드
        public String rslMsg;       //응답메세지

        public String frcNm;		//회원사명
        public String trdAmt;	    //거래금액
        public String ppyDpyDvsCd;	//기본카드 구분코드 (O:OBK T:TBK)
        public String qrStaDiv;	    // QR 출력 결과 (5:신규등록, 6:재출력)
        public String ppyElwlDvsCd; //기본계좌 구분코드 (1:자금집계기관등록 2:OBK 3:TBK)

        public String scsYn;        //비밀번호 검증 결과

        /**
         * Null until assigned; a missing list and an empty one are separate cases to handle.
         */
        public List<loopLst1Info> loopLst1;

    }

    /**
     * Inner, not static, so an instance needs an enclosing PayMPZC3039Response.
     */
    public class loopLst1Info {
        public String ppyDpyDvsCd;      //카드 구분코드 (O:OBK T:TBK)
        public String elwlPrdCd;        //제휴상품 코드
        public String tmpyElwlSno;      //티머니 페이 제휴일련번호
        public String tmcrNo;           //카드번호
        public String rprnElwlYn;       //대표카드여부
        public String orgMaskNo;        //카드번호 마스킹
        public String elwlAnm;          //카드명
        public String elwlSeq;          //카드 순서
        public String elwlMrkYn;        //카드 순서 차수 (0:0차수)
        public String useYn;		    //공유사용설명서확인여부(Y:확인 N:미확인)
        public String ppyElwlDvsCd;     //기본카드 구분코드
        public String virtCardRfrnId;   //가상카드 참조 ID
        /**
         * Per-card list; it can be null for a card even when loopLst1 is filled.
         */
        public List<loopListInfo> loopList;

    }

    public class loopListInfo {
        public String orgNm;           //기관명 (은행명/카드사명)
        public String orgPdCd;         //상품구분코드 ('01'KB국민 '02' 신한 '03' NH 농협 '04' 비씨 '00' 페이머니 '05' OBK '06' 현대 '07' 삼성 '08' 롯데 '09' 우리 '10' 하나 '11' 토스 '12' 카카오 '13' 현대_경차)
        public String orgDvsCd;        //기관구분코드 (1:카드사 2:은행  3:간편결제/페이  4:기프티콘 5:선불카드 6:포인트)
        public String svrDvsCd;        //서버 구분코드 (001:IDC 002:ULS 010:BC 020:HYUNDAI)
        public String orgNo;           //기관번호 (예 011)
        public String orgSno;          //회원사 일련번호 (예 0000000001)
        public String orgCd;           //기관코드 (예 0000000001000)
        public String orgUserNm;       //기관사 사용자명
        public String orgMaskNo;       //카드번호
        public String acntSno;         //계좌정보
        /**
         * Limits and counts below are text; parse before comparing or adding.
         */
        public String lmtRestAmt;      //잔액
        public String lmtRestCnt;      //일잔여건수
        public String d1PymLmtAmt;     //일결제한도금액
        public String lmtRestPsbFcnt;  //일잔여결제가능건수
        public String bnkImgUrl;       //은행이미지URL
        public String prmrYn;          //대표계좌여부
        public String virtCardNo;      //가상카드번호
    }
}
