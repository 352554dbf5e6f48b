/*
 * Body naming one required-terms ID and version, plus a transaction type code.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1027Request extends PayBaseRequest {

    public String stplId;       //필수약관ID
    public String stplVer;      //필수약관버전
    public String trdDvsCd;     //거래구분코드
}
