/*
 * Reply for the 1008 call. resbody holds a result code and message, many scalar fields and a list
 * of trcrInfo rows. Every scalar is a String, including counts and amounts such as pymPwdFailCnt
 * and mlgBal, so callers must parse them before doing arithmetic. Responses 1431 and 1434 declare
 * some of the same names as int or List instead.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1008Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {
        public String rslCode;
        public String rslMsg;
        public String mbrsMbphNo;
        public String mbrsBrdt;
        public String elwlAnm;
        public String tknVal;
        public String zpayNewYn;
        public String useLtnStatus;
        public String newYn;
        public String mbrId;
        public String stplId;
        public String VCMS_WALLET_SYSTEM_ID;
        /**
         * VCMS_PRODUCT_ID is a single String here, while 1431 and 1434 declare it as List<String>.
         */
        public String VCMS_PRODUCT_ID;
        public String VCMS_APP_KEY;
        public String lgnToken;
        public String ppyChgTrdYn;
        public String pymPwdRgtYn;
        public String tmpyMbrsSno;
        public String mlgBal;
        /**
         * The field shares its name with its element type. Java resolves trcrInfo inside the angle
         * brackets as the class and elsewhere as this list.
         */
        public List<trcrInfo> trcrInfo;

        /**
         * This is a non-static inner class, so building a row by hand needs an enclosing
         * resbodyInfo instance.
         */
        public class trcrInfo {	//우선순위 목록
            public String tmcrNo;
            public String atcgYn;
            public String atcgCtAmt;
            public String trcrStaCd;
            public String chgAmt;
        }

        public String mbrMngNo;
        public String prsnAuthCiVal;
        public String stplTtlNm;
        public String lgnScsYn;
        public String stplAgrmYn;
        public String zpayPrdCd;
        public String lgnPwdEncData;
        /**
         * This tmcrNo is separate from the tmcrNo in each trcrInfo row, so reading one never
         * yields the other.
         */
        public String tmcrNo;
        public String intlAge;
        public String inttTgtYn;
        public String prsnAuthFnYn;
        public String gndrCd;
        public String mrkgAgrmYn;
        public String prsnAuthFrgnYn;
        public String pymPwdFailCnt;
        public String mrkgNtfcTtlNm;
        public String syncParam;
    }
}
