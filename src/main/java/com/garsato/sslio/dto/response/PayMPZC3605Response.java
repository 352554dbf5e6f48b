/*
 * Adds a nested body pairing a response code with a payment-outage flag.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC3605Response extends PayCommonResponse {

    public resbodyInfo resbody;

    public class resbodyInfo {
        public String rslCode;	// 응답코드
        public String phoneBillYn; // 결제시스템장애 여부
    }
}
