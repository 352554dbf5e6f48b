package com.garsato.sslio.dto.response;

public class PayMPZC3041Response extends PayCommonResponse {

    public resbodyInfo resbody;

    /**
     * Carries a subset of the PayMPZC3040Response payment fields; amounts and unit price stay
     * text.
     */
    public class resbodyInfo {
        public String pymRmnAmt;	//사용후 잔액
        public String pymDvsTypCd;  //  결제 수단 구분명
        public String pymFrcNm;		//  결제가맹점 명
        public String pymFrcTel;	//  결제가맹점 연락처
        public String pymFrcAddr;	//  결제가맹점 주소지
        public String pymCarNo; 	//	결제차량 번호
        public String pymAmt;	    //	거래 금액
        public String pymPrvnPrc;   //	거래 단가
        public String pymVat;       //	결제 VAT
        public String pymZpayAprvNo;//  결제 승인번호
        public String pymDtm;       //  결제 일시

    }

}
