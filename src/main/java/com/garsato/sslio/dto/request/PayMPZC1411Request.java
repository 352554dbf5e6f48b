/*
 * Body sending an identity-check result number, request and representative flags, and a device
 * description created along with each request.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1411Request extends PayBaseRequest {

    public String prsnAuthVrfcNo;// 본인확인결과번호
    public String reqDvsCd; // 요청구분코드
    public String rprsYn; // 대표여부

    public DeviceInfo deviceInfo = new DeviceInfo(); // DeviceInfo


    public class DeviceInfo {
        public String mdlNm; /* 모델명, 1(50) */
        public String moappVer; /* 모바일앱버전, 1(50) */
        public String osNm; /* OS명, 1(50) */
        /**
         * A primitive int, so it reads 0 when never set.
         */
        public int osVer; /* OS버전, 1(50) */
        public String tlcmCd;/* 통신사코드, 1(50) */
    }
}
