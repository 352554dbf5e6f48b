/*
 * Body with keypad type, token, data and identity-check number; this token is a separate field
 * from the inherited tknVal.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1128Request extends PayBaseRequest {

    /** 키패드유형. */
    public String keypadType;
    /** token. */
    public String token;
    /** 데이터. */
    public String data;
    /** 본인확인기관거래고유번호. */
    public String krn;

}
