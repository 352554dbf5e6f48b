/*
 * Reply for the 1020 call. Its body repeats rescode and resmessage, which are separate from the
 * inherited envelope fields that have the same names.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1020Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {
        public String rescode;
        public String resmessage;
        public String syncParam;
        public String regDt;
    }
}
