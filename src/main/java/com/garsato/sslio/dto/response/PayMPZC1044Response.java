/*
 * Reply for the 1044 call. Response holds a result code and message plus bnkLst and stockLst, two
 * lists that share one row type.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1044Response extends PayCommonResponse {
    public Response resbody;
    public class Response {
        public String rslCode;
        public String rslMsg;
        public List<loopLstInfo> bnkLst;    //은행 화면용
        public List<loopLstInfo> stockLst;  //증권 화면용
    }

    /**
     * This row class is declared on the outer response, not inside Response, yet it types both
     * lists.
     */
    public class loopLstInfo {
        public String bnkCd;    //은행 코드
        public String bnkNm;    //은행명
        public String bnkImgUrl;    //은행 이미지
    }
}
