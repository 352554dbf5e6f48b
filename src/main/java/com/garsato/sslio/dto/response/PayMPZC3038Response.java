package com.garsato.sslio.dto.response;

public class PayMPZC3038Response extends PayCommonResponse {

    public resbodyInfo resbody;

    public class resbodyInfo {
        public String rslCode;	//응답코드
        public String rslMsg;	//응답메세지

        public String barcodeData;  //바코드 정보
        public String qrData;       //QR 정보

        public String scsYn;        //비밀번호 검증 결과
        /**
         * Held as text here, while PayMPZC2008Response uses an int; parse before comparing.
         */
        public String pymPwdFailCnt; //비밀번호 실패 횟수

        public String zrpBarcodeData;  //제로페이 바코드 정보
        public String zrpQrData;      //제로페이 QR 정보


    }


}
