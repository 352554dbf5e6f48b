/*
 * Reply for the 1404 call. The body class is empty, so only the envelope fields carry values.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1404Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {

    }
}
