package com.garsato.sslio.dto.response;

public class PayMPZC3604Response extends PayCommonResponse {

    public resbodyInfo resbody;

    /**
     * Contact and display data only; all values are text and stay null when unset.
     */
    public class resbodyInfo {
        public String mbrsMbphNo;		// 회원 휴대폰 번호
        public String tlcmCd;           // 통신사코드
        public String tlcmImgUrl;       // 통신사이미지
        public String phonebillCmrt;	// 권장금액 문구
    }
}
