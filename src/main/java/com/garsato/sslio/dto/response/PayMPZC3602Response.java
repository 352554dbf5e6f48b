package com.garsato.sslio.dto.response;

public class PayMPZC3602Response extends PayCommonResponse {

    public resbodyInfo resbody;

    public class resbodyInfo {
        public String rslCode;			//응답코드
        public String rslMsg;		    //응답메세지
        public String cusPymAmt;    	//고객구매금액
        public String chgTrdNo;		    //거래번호
        public String chargeAmt;	    //적립가능금액
        public String balance;		    //잔액
        public String mbrsMbphNo;       //회원휴대폰번호
        public String chargeDtm;	    //거래시간
        public String tlcmCd;			//통신사코드
        public String tlcmNm;			//통신사명
        public String syncParam;		//동기화 Param
        public String phoneBillYn; // 결제시스템장애 여부 N: 장애 아님, Y: 장애
        /**
         * Null until assigned; check it before reading the nested result.
         */
        public vcmsApiInfo vcmsApi;   //VCMS API 연동 결과 값 추가 정보입니다.

        /**
         * Inner class of an inner class, so an instance needs an enclosing resbodyInfo.
         */
        public class vcmsApiInfo {
            public String rtnCd;			    //ret_cd
            public String rtnMsg;		        //ret_msg
            public String vcmsRestRtnTmp;    	//RET 을 제외한 나머지 필드값
            public String chgTrdNo2;		    //처리결과 거래번호 (rcardDealId)
            public String cardReferenceId;	    //카드 Reference ID
            public String samId;         //SAM ID
            public String transactionCode;			    //TRANSACTION CODE
            public String txId;                 //tx_Id
            public String trqc;       	        //Trqc 값
            public String transactionType;		        //TRANSACTION TYPE
            public String stan;         //Stan
            /**
             * Text, like the other amounts in this body; parse before arithmetic.
             */
            public String amount;   //사용금액
        }
    }

}
