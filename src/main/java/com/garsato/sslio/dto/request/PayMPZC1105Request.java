/*
 * Same shape as PayMPZC1104Request: one ppyDpyDvsCd code string over the base fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1105Request extends PayBaseRequest {

    public String ppyDpyDvsCd;
}
