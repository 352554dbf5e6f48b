package com.garsato.sslio.dto.response;

public class PayMPZC3852Response extends PayCommonResponse {

    public resbodyInfo resbody;

    public class resbodyInfo {
        public String tmpySvrCert; //서버인증서(base64인코딩 방식으로 인해 27byte바이트 전송됨, 16byte로 디코딩 해야)
        public String payToken;	//지갑결제 Token
        /**
         * HMAC-SHA256 yields 32 bytes, which is 64 characters if sent as hex.
         */
        public String payTokenSignature; //지갑결제 Token서명 , HMACSHA256(payToken 16진수, HMAC Key)
    }

}
