/*
 * Body listing terms group codes, one loopLstInfo per code; the list starts empty, never null.
 */
package com.garsato.sslio.dto.request;

import java.util.ArrayList;
import java.util.List;

public class PayMPZC1136Request extends PayBaseRequest {

    public List<loopLstInfo> stplGrpCdList = new ArrayList<>();
    public static class loopLstInfo {
        public String stplGrpCd;    //필수약관GROUP코드
    }
}
