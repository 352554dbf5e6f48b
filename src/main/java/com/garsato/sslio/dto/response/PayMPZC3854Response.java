package com.garsato.sslio.dto.response;

public class PayMPZC3854Response extends PayCommonResponse {

    public resbodyInfo resbody;

    public class resbodyInfo {
        public String rslCode;  //처리결과
        public String rslMsg;   //처리결과 메시지
        /**
         * A four-value code rather than a plain Y/N flag; compare each letter.
         */
        public String kbCardYn; //KB 결제장소 연동여부(M:머니 업그레이드 K:원큐  Y:M & K 둘 다 연동 N:둘 다 비 연동)
        public String rpCardNo; 	// 대표카드번호(실제 티머니 KB결제카드번호)
    }

}
