package com.garsato.sslio.dto.request;

public class PayMPZC1406Request extends PayBaseRequest {

    public String newMbrsYn; // 가입회원여부
    public String lgnPwd; // 로그인비밀번호
    public String token; // 토큰값
    public String keypadType; // 키패드타입
    public String intgMbrsYn; //통합회원여부(Y,N)
    public String intgMbrsId; //통합회원ID

    /**
     * Allocated with the request, so deviceInfo is never null on a new object.
     */
    public DeviceInfoInfo deviceInfo = new DeviceInfoInfo(); // deviceInfo

    /**
     * Non-static inner class, so each instance needs an enclosing request.
     */
    public class DeviceInfoInfo {

        public String mdlNm; /* 모델명 */
        public String moappVer; /* 모바일앱버전 */
        public String osNm; /* OS명 */
        /**
         * This is a String here, while several other bodies use an int osVer.
         */
        public String osVer; /* OS버전 */
        public String tlcmCd;/* 통신사코드 */
        public String instsAid;/* 계좌번호일련번호 */
    }
}
