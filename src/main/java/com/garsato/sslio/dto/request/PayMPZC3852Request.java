package com.garsato.sslio.dto.request;

public class PayMPZC3852Request extends PayBaseRequest{

    /**
     * Spelled deviceID with a capital D, unlike deviceId in other bodies.
     */
    public String deviceID;         //단말고유번호 String(300)
    public String pinPwd;           //PIN비밀번호 String(200)
    public String pinPwdToken;      //PIN비밀번호 받음 변수 String(200)
    public String afcpCd;           //제휴사코드 String(3)
}
