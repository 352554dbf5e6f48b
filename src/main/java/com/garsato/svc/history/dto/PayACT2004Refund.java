package com.garsato.svc.history.dto;

/**
 * V pay 온라인 카드 환불 내역
 */
public class PayACT2004Refund extends PayAction {
    public resParam param;

    /**
     * Gson maps keys to these names exactly, including the lowercase "svc" in rfdsvcUatm.
     */
    public class resParam {
        public String rfdTypDvsCd;  //환불유형구분코드
        public String rfdsvcUatm;   //환불요청접수일시
        public String rfdBnkNm;     //환불은행명
        public String rfdAcntNo;    //환불계좌번호
        public String rfdDtm;       //환불일시
        public String rfdAmt;       //환불금액
        public String rfdTmpAmt;    //임시환불금액
        public String rfdRmnAmt;    //환불잔액
    }
}
