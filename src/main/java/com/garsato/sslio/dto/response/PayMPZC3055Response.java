/*
 * Response type whose nested body holds a single verification result field.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC3055Response extends PayCommonResponse {

    public resbodyInfo resbody;

    public class resbodyInfo {
        public String scsYn;        //비밀번호 검증 결과
    }
}
