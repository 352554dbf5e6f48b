/*
 * Body sending a login token, a phone number and the device's OS name, OS version, app version and
 * model.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1431Request extends PayBaseRequest {

    public String lgnToken;

    public String mbrsMbphNo;

    public deviceInfo deviceInfo = new deviceInfo();

    public class deviceInfo{
        public String osNm;
        public int osVer;
        public String moappVer;
        public String mdlNm;
    }
}
