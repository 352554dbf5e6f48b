/*
 * Reply for the 1003 call, with a single secure token under resbody.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1003Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {
        public String secureToken;
    }
}
