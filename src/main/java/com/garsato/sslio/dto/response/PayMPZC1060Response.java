package com.garsato.sslio.dto.response;

public class PayMPZC1060Response extends PayCommonResponse {
    public Response resbody;

    public class Response
    {
        public String acntNo;   //계좌번호
        public String bnkCd;    //은행구분
        public String acntSno;  //개인 계좌번호
        public String amount;
        public String pymBizrCd;    //결제 사업자 코드
        /**
         * This is a raw string, not the PayConstants.ECHARGE_DIV used by PayMPZC1029.
         */
        public String chargeDiv;    //충전구분.
    }
}
