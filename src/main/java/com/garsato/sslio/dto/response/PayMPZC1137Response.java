/*
 * Reply for the 1137 call. Its body class declares no fields, so only the inherited envelope
 * fields carry values.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1137Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {
    }
}
