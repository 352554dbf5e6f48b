package com.garsato.svc.history.dto;

/**
 * V pay 온라인 카드 충전 내역
 */
public class PayACT2003Charge extends PayAction {
    public resParam param;

    /**
     * Field names are the JSON keys, and amounts arrive as strings, not numbers.
     */
    public class resParam {
        public String chgTypNo; //충전유형번호
        public String chgPymMnsGrpCd; //충전결제수단그룹코드
        public String chgNm; //충전명
        public String chgDtm; //충전일시
        public String chgAmt; //충전금액
        public String chgRmnAmt; //충전잔액
        public String chgTrdDvsCd; //충전거래구분코드
    }
}
