package com.garsato.sslio.dto.response;

public class PayMPZC3851Response extends PayCommonResponse {

    public resbodyInfo resbody;

    /**
     * Same key material as PayMPZC3850Response, without the card fields.
     */
    public class resbodyInfo {

        public String hmacKeyApp; 	//단말 HMAC KEY(128byte)
        public String hmacKeyLGPay; //LGPay HmacKey(base64인코딩 방식으로 인해 192byte전송됨, 128byte로 디코딩 해야함)
        public String tmpySvrCert; //서버인증서(base64인코딩 방식으로 인해 27byte바이트 전송됨, 16byte로 디코딩 해야)
        public String tmpySign;	//서버서명(128byte)

    }

}
