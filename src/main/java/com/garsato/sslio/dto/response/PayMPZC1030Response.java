/*
 * Reply for the 1030 call. resbody is one flat record of 26 string fields, including a result code
 * and message, with no nested lists. Amounts and times arrive as text and need parsing before use.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1030Response extends PayCommonResponse {
    public dataInfo resbody;
    public class dataInfo {
        public String trdNo;
        public String trdTyp;
        public String payAmt;
        public String psnTmpayAmt;
        public String payMnsDis;
        public String chgNm;
        public String chgAmt;
        public String chgPt;
        public String chgDtm;
        public String chgTypCd;
        public String chgTyp;
        public String chgPymMnsGrpCd;
        public String chgRmnAmt;
        public String chgTrdNo;
        public String chgTrdDvsCd;
        public String chgSvcUatm;
        public String atlPayAmt;
        /**
         * chargeAmt and chargeDtm are distinct from chgAmt and chgDtm above, so reading one pair
         * never yields the other's value.
         */
        public String chargeAmt;
        public String chargeDtm;
        public String chgTypNo;
        public String prdTypCd;
        public String rslCode;
        public String rslMsg;
        public String rmnTmpayAmt;
		public String chgPymAmt;
		/**
		 * syncParam also appears in the 1008, 1020 and 1431 bodies.
		 */
		public String syncParam;
    }
}
