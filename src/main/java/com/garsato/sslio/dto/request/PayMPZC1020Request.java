/*
 * Body that adds only a birth date to the inherited member, card and token fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1020Request extends PayBaseRequest {

    /**
     *  간편인증 생년월일
     */
    public String cusBrdt;
}
