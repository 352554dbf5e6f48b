/*
 * Reply for the 1042 call. A success flag is paired with an int count, which reads 0 when nothing
 * is assigned.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1042Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {
        public String scsYn;
        public int pymPwdFailCnt; // 결제 비밀번호 실패 횟수
    }
}
