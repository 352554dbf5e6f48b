/*
 * Reply for the 1431 call. resbody is one flat record of mostly string fields, with intlAge and
 * pymPwdFailCnt as ints and VCMS_PRODUCT_ID as a list of strings. Several of these names also
 * appear in 1008 and 1434 with differing types, so code that copies between them must convert.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1431Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo {
        public String prsnAuthFnYn;
        public String prsnAuthFrgnYn;
        /**
         * intlAge is an int here but a String in 1008. A value arriving as "34" therefore needs
         * Integer.parseInt there but not here, and an unset int reads 0.
         */
        public int intlAge;
        public String inttTgtYn;
        public String gndrCd;
        public String mbrsBrdt;
        public String mbrsMbphNo;
        public String elwlAnm;
        public String mbrId;
        public String mlgBal;
        public String mrkgAgrmYn;
        public String pymPwdRgtYn;
        public String lgnScsYn;
        /**
         * pymPwdFailCnt is an int here, as in 1042, but a String in 1008.
         */
        public int pymPwdFailCnt;
        public String tmpyMbrsSno;
        public String tmcrNo;
        public String zpayNewYn;
        public String zpayPrdCd;
        public String stplId;
        public String stplTtlNm;
        public String stplAgrmYn;
        public String mrkgNtfcTtlNm;
        public String mbrMngNo;
        public String VCMS_APP_KEY;
        public String VCMS_WALLET_SYSTEM_ID;
        /**
         * VCMS_PRODUCT_ID is declared as a list here, against a single String in 1008.
         */
        public List<String> VCMS_PRODUCT_ID;
        public String newYn;
        public String lgnToken;
        public String tknVal;
        public String ppyChgTrdYn;
        public String useLtnStatus;
        /**
         * deviceId and elwlprdCd appear here and in 1434 but not in 1008.
         */
        public String deviceId;
        public String elwlprdCd;
        public String syncParam;
    }
}
