package com.garsato.sslio.dto.request;

public class PayMPZC3851Request extends PayBaseRequest{

    public String tmpyAppCert;       //Tmoney앱인증서 String(64)
    public String clientCertLGPay;   //클라이언트인증서 String(64)
    /**
     * The lengths in these labels are not checked by this class.
     */
    public String afcpCd;   //제휴사코드 String(3)
}
