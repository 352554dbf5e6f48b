/*
 * Reply for the 1009 call, whose body carries only a result code, a result message and a success
 * flag.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1009Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {
        public String rslCode;
        public String rslMsg;
        public String scsYn;    //성공여부
    }
}
