/*
 * Body that adds only a device description to the inherited fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1412Request extends PayBaseRequest {

    public DeviceInfo deviceInfo = new DeviceInfo(); // DeviceInfo


    public class DeviceInfo {
        public String mdlNm; /* 모델명, 1(50) */
        public String moappVer; /* 모바일앱버전, 1(50) */
        public String osNm; /* OS명, 1(50) */
        /**
         * An int, so an unset value is 0 rather than null.
         */
        public int osVer; /* OS버전, 1(50) */
        public String tlcmCd;/* 통신사코드, 1(50) */
    }
}
