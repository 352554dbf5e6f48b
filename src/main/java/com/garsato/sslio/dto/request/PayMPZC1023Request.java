package com.garsato.sslio.dto.request;

/**
 * Same four fields as PayMPZC1042Request, but declared as a separate type.
 */
public class PayMPZC1023Request extends PayBaseRequest {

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
