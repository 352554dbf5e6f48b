/*
 * Body listing terms agreements, each loopLstInfo holding an agreement flag, a code and a version.
 */
package com.garsato.sslio.dto.request;

import java.util.ArrayList;
import java.util.List;

public class PayMPZC1137Request extends PayBaseRequest {

    /**
     * Starts empty, so it is never null on a new request.
     */
    public List<loopLstInfo> stplAgrmList = new ArrayList<>();
    public static class loopLstInfo {
        public String stplAgrmYn;   //필수약관동의여부
        public String stplCd;       //필수약관코드
        public String stplVer;      //필수약관버전
    }
}
