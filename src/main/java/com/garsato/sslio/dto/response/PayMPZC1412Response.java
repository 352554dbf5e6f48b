/*
 * Reply for the 1412 call. resbody declares no fields, so only the envelope values carry data.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1412Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo {
    }
}
