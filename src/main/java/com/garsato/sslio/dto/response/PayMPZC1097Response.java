package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1097Response extends PayCommonResponse {
    public dataInfo resbody;
    /**
     * Here rslMsg and rslCode sit at the top level, outside resbody.
     */
    public String rslMsg;
    public String rslCode;

    public class dataInfo {
        public String walntCnt;
        public String ciMbrsYn;
        public String metaAcntRyLimitCnt;
        public String balance;
        public String cmmAmt;
        /**
         * The suffixes _0, _1 and _2 group the fields by linked means: account, credit card and
         * phone, as the ppyDpyDvsCd comments show.
         */
        public String ppyDpyDvsCd_0;    //계좌 연동 여부 / y - 연동, n - 미연동
        public String balance_0;    //잔액
        public String giftPtYn_0;
        public String cmmAmt_0;
        public String frcYn_0;
        public String ppyDpyDvsCd_1;    //신용 카드 연동 여부 / y - 연동, n - 미연동
        public String balance_1;
        public String giftPtYn_1;
        public String cmmAmt_1;
        public String frcYn_1;
        public String ppyDpyDvsCd_2;    //휴대폰 연동 여부 / y - 연동, n - 미연동
        public String balance_2;
        public String giftPtYn_2;
        public String cmmAmt_2;
        public String frcYn_2;
        /**
         * These three lists use three different entry types, unlike PayMPZC1029, where one
         * loopLstInfo serves every list.
         */
        public List<loopLstInfo> loopLst;   //신용 카드
        public List<loopLst1Info> loopLst1;   //일반계좌
        public List<loopLst2Info> loopLst2;   //증권계좌
        public List<walletListInfo> walletList; //전자지갑 리스트
    }

    /**
     * A wallet entry carries its own balance and fee, separate from the suffixed totals in
     * dataInfo.
     */
    public class walletListInfo
    {
        public String ppyElwlDvsCd;	//전자지갑 구분 코드
        public String tmcrNo;		//충전 식별 번호
        public String virtCardRfrnId;   //카드 이미지 id
        public String balance;	//잔액
        public String cmmAmt;	//수수료
        public String giftPtYn;
    }

    public class loopLstInfo {
        public String crcmCd;	//신용카드사 코드
        public String crcmNm;	//신용카드사명
        public String virtCardNo;
        public String vanCardNo;
        public String lmtRestCnt;	//회차잔여횟수
        public String lmtRestPsbFcnt;	//회차총한도횟수
        public String lmtRestAmt;	//회차잔여 한도금액
        public String d1PymLmtAmt;	//회차 1회 결제 한도 금액
        public String crdtChecDvsCd;	//00 – 신용 , 01 – 체크
        public String prmrCardYn;	//Y - 주카드 N - 아닌 카드
        public String imgUrl;
    }

    public class loopLst1Info{
        public String bnkCd;	//은행 코드
        public String bnkNm;	//은행관련명
        public String acntSno;	//개인 계좌번호
        public String acntNo;	//계좌번호
        public String acntNm;	//예금주명
        public String ooaNm;
        public String prmrAcntYn;	//Y - 주계좌 N - 아닌 계좌
        public String imgUrl;
    }

    public class loopLst2Info{
        public String bnkCd;	//은행 코드
        public String bnkNm;	//은행관련명
        public String bnkImgUrl;	//이미지 Path
        public String bnkDiv;	//BANK / STOCK
    }
}
