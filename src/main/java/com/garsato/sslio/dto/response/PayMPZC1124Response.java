package com.garsato.sslio.dto.response;

public class PayMPZC1124Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo
    {
        /**
         * As an int, this is 0 until assigned.
         */
        public int pymPwdFailFcnt;  //결제 비밀번호 실패 횟수(0이면 성공)
    }
}
