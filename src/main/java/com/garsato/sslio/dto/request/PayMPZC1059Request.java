/*
 * Body that adds a single amount, kept as a String, to the inherited fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1059Request extends PayBaseRequest {

    public String amount; //단말충전금액
}
