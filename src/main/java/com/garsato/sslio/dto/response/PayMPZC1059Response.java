/*
 * Reply for the 1059 call. Its body carries three values, all kept as strings, so parse them
 * before comparing.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1059Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo
    {
        //한도
        public String acntRyLimitCnt;   //계좌번호 한도
        public String cmrtAmt;
        public String metaAcntRyLimitCnt;
    }
}
