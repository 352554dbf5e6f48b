package com.garsato.svc.history.dto;

/**
 * V pay 온라인 카드 결제 내역
 */
public class PayACT2001Payment extends PayAction {
    /**
     * param and resbody share one type; Gson fills whichever key the JSON carries and leaves the
     * other null.
     */
    public resParam param;
    public resParam resbody;

    public class resParam {
        public String pymDvsCd; //결제구분코드
        public String pymCarNo; //결제카드번호
        public String pymDtm; //결제일시
        public String pymZpayAprvNo; //간편결제승인번호
        public String pymAmt; //결제금액
        public String pymPrvnPrc; //결제공급가액
        public String pymVat; //결제부가세액
        public String pymRmnAmt; //결제잔액
        public String pymFrcNm; //결제가맹점명
        public String pymFrcAddr; //결제가맹점주소
        public String pymFrcTel; //결제가맹점전화번호
        public String pymDvsTypCd; //결제구분유형코드
    }
}
