package com.garsato.sslio.dto.request;

public class PayMPZC2008Request extends PayBaseRequest {

    public String autLgnYn; /*  자동로그인여부   */
    public String pymMbphTrcnUuid;  //송금거래UUID
    public String token;    // 토큰값
    /**
     * The password comes together with token and keypadType in the same body.
     */
    public String data;      /*  로그인비밀번호   */
    public String keypadType; /*  키패드 종류   */
    public String instsAid;
    /**
     * Allocated with the request, so deviceInfo is never null on a new object.
     */
    public DeviceInfo deviceInfo = new DeviceInfo(); //deviceInfo

    public class DeviceInfo {
        public String osNm; //OS명
        /**
         * int, so an unset version is 0 rather than null.
         */
        public int osVer;   //OS버전
        public String moappVer; //모바일APP버전
        public String tlcmCd; //통신사코드
        public String mdlNm; //모델명
    }

}
