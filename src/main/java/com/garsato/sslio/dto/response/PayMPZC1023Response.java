/*
 * Reply for the 1023 call, whose body holds a lone success flag.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1023Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {
        public String scsYn;    //성공여부
    }
}
