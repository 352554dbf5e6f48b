package com.garsato.sslio.dto.response;

public class PayMPZC1432Response extends PayCommonResponse {
    public resbodyInfo resbody;
    /**
     * The balance is a string, so parse it before arithmetic.
     */
    public class resbodyInfo {
        public String tmcrNo;	//충전식별번호
        public String balance;	//잔액
        public String virtCardRfrnId;   //카드 이미지 ref id
    }
}
