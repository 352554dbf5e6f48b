/*
 * Reply for the 1027 call. Its body carries stplId, stplVer and stplCtt, all as strings.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1027Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {
        public String stplId;
        public String stplVer;
        public String stplCtt;
    }
}
