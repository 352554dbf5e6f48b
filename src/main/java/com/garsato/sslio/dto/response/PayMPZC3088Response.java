package com.garsato.sslio.dto.response;

public class PayMPZC3088Response extends PayCommonResponse {

    public resbodyInfo resbody;

    public class resbodyInfo {
        public String rslCode;  //처리결과
        public String rslMsg;     //처리결과 메시지

        /**
         * The result code and the password check come as separate fields.
         */
        public String scsYn; 	//티머니 비밀번호 확인결과
    }

}
