/*
 * Reply for the 1434 call. resbody is a flat record of mostly string fields, with intlAge and
 * pymPwdFailCnt as ints and VCMS_PRODUCT_ID as a list of strings.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1434Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo {
        public String mbrMngNo;
        public String newYn;
        /**
         * deviceModYn, like sdkRnslYn below, occurs only in this response among these files.
         */
        public String deviceModYn;
        public String lgnToken;
        public String tknVal;
        public String prsnAuthFnYn;
        public String prsnAuthFrgnYn;
        public int intlAge;
        public String inttTgtYn;
        public String VCMS_WALLET_SYSTEM_ID;
        public List<String> VCMS_PRODUCT_ID;
        public String VCMS_APP_KEY;
        public String mbrsMbphNo;
        public String mbrsBrdt;
        public String gndrCd;
        public String tmpyMbrsSno;
        public String elwlprdCd;
        public String deviceId;
        public String ppyChgTrdYn;
        public String sdkRnslYn;
        public String useLtnStatus;
        /**
         * mbrsNm also appears in the 1125 body, and both are declared as String.
         */
        public String mbrsNm;
		public int pymPwdFailCnt;
		public String stplAgrmYn;
    }
}
