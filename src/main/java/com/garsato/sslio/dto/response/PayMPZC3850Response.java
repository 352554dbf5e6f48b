package com.garsato.sslio.dto.response;

public class PayMPZC3850Response extends PayCommonResponse {

    public resbodyInfo resbody;

    /**
     * Key, certificate and signature values come as text; decode each one as its field states
     * before use.
     */
    public class resbodyInfo {
        public String hmacKeyApp; 	//단말 HMAC KEY(128byte)
        public String hmacKeyLGPay; //LGPay HmacKey(base64인코딩 방식으로 인해 192byte전송됨, 128byte로 디코딩 해야함)
        public String tmpySvrCert; //서버인증서(base64인코딩 방식으로 인해 27byte바이트 전송됨, 16byte로 디코딩 해야)
        public String rpCardNo; 	// 대표카드번호(실제 티머니 KB결제카드번호)
        public String tmpySign;	//서버서명(128byte)
        public String kbCardYn; //KB결제사 코드 발급여부

        public String afltPyAuthKeyYn; // 암호화 DB 사용여부 Y 일시 DB로의 접속 및 경유 없이 진행
    }

}
