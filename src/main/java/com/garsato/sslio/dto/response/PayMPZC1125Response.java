/*
 * Reply for the 1125 call. Its body gives a result code and message plus a current name and a
 * previous name.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1125Response  extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo
    {
        public String rslCode;
        public String rslMsg;
        public String mbrsNm;	//회원명
        public String beforeMbrsKrn;//기존회원명
    }
}
