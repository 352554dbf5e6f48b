/*
 * Body naming a terms category, a carrier, the previous terms version and a fee kind.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1090Request extends PayBaseRequest {

    public String stplDvsCd; //필수약관구분코드
    public String tlcmDvsCd; //통신사구분코드
    public String stplVer;   //이전필수약관버전
    public String feeKndCd;  //수수료종류코드
}
