/*
 * Reply for the 1128 call. Its body holds a result code, a message and a success flag.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1128Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo {
        public String rslCode;
        public String rslMsg;
        public String scsYn;
    }
}
