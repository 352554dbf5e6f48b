package com.garsato.svc.history.dto;

/**
 * V pay 온라인 카드 결제 취소 내역
 */
public class PayACT2002PayCancel extends PayAction {
    public resParam param;

    /**
     * Field names must match the JSON keys exactly, since nothing renames them; keys missing from
     * the JSON leave null.
     */
    public class resParam {
        public String pymDvsCd; //결제구분코드
        public String pymCarNo; //결제카드번호
        public String pymDtm; //결제일시
        public String pymZpayAprvNo; //간편결제승인번호
        public String pymAmt; //결제금액
        public String pymRmnAmt; //잔액
        public String pymCncnDtm; //결제취소일시
        public String pymCncnAmt; //결제취소금액
        public String pymFrcNm; //결제가맹점명
        public String pymFrcAddr; //결제가맹점주소
        public String pymFrcTel; //결제가맹점전화번호
        public String pymDvsTypCd; //결제구분유형코드
    }
}
