/*
 * Body with a push delivery value, phone number, account sequence and auto-login flag, plus a
 * device description.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1434Request extends PayBaseRequest {

    public String pushDsptDvvl;
    public String mbrsMbphNo;
    public String instsAid;
    public String autLgnYn;

    public deviceInfo deviceInfo = new deviceInfo();

    public class deviceInfo{
        public String osNm;
        public int osVer;
        public String moappVer;
        public String mdlNm;
    }
}
