package com.garsato.sslio.dto.request;

public class PayMPZC1127Request extends PayBaseRequest {

    /** 등록구분코드: 01.ID 찾기 02.비밀번호 찾기. */
    public String rgclDvsCd;
    /** 키패드유형. */
    public String keypadType;
    /** token. */
    public String token;
    /** 데이터. */
    public String data;
    /** Tmoney사업자번호. */
    public String tmcrNo;
    /** 본인확인기관거래고유번호. */
    public String krn;
    /**통합 멤버스 id.*/
    public String intgMbrsId ;
}
