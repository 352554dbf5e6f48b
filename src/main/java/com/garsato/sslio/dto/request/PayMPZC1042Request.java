package com.garsato.sslio.dto.request;

/**
 * Same four fields as PayMPZC1023Request; a change to one does not reach the other.
 */
public class PayMPZC1042Request extends PayBaseRequest {

    /**
     *  재설정 타입
     */
    public String reqDvsCd;

    /**
     *  키패드 타입
     */
    public String keypadType;

    /**
     *  토큰값
     */
    public String token;

    /**
     *  평문
     */
    public String data;
}
