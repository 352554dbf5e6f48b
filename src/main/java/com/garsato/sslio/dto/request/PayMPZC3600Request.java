package com.garsato.sslio.dto.request;

public class PayMPZC3600Request  extends PayBaseRequest{
        public String tlcmCd;       //통신사코드
        public String instsAid;     //계좌번호일련번호
        /**
         * Spelled deviceId here, while PayMPZC3852Request uses deviceID.
         */
        public String deviceId;     //단말고유번호
        public String pinPwd;       //테스트계정 PIN비밀번호
        public String pinPwdToken;  //실계정 PIN비밀번호
        /**
         * Named pymAmt here, and kept as a String.
         */
        public String pymAmt;       //지불결제금액
        public String uafAuthKey;       // 키패드 지문 키값
}
