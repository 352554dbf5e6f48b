/*
 * Body naming an account, a self-account registration type and a list of bank code and account
 * number pairs.
 */
package com.garsato.sslio.dto.request;

import java.util.ArrayList;
import java.util.List;

public class PayMPZC3045Request extends PayBaseRequest {

    public String acntNm; //계좌명 지정
    public String realProcCd; //본인계좌 등록구분

    public List<loopLstInfo> acntList = new ArrayList<>();
    public static class loopLstInfo {
        public String bnkCd;    //은행코드
        public String acntNo;   //계좌번호
    }
}
