/*
 * Request body carrying a member's phone number, login token, device ID, auto-login flag and a
 * device description; through PayBaseRequest it can serve as PayCommonRequest.reqbody.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1008Request extends PayBaseRequest {
    public String mbrsMbphNo; //회원휴대폰번호
    public String lgnToken;
    public String deviceId;
    public String autLgnYn;
    public String instsAid;   /* 계좌번호일련번호 */
    public String pymMbphTrcnUuid;
    public deviceInfo deviceInfo = new deviceInfo(); //deviceInfo

    public class deviceInfo{
        public String osNm;       //OS명
        public int osVer;       //OS버전
        public String moappVer;   //모바일APP버전
        public String tlcmCd;     //통신사코드
        public String mdlNm;      //모델명
        public String mbphNo;     //휴대폰번호
    }
}
