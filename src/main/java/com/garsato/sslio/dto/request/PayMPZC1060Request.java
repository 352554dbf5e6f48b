/*
 * Body with payment, account, bank and charge fields; the amount travels as a String, not a
 * number.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1060Request extends PayBaseRequest {
    public String pymBizrCd;
    public String acntSno;
    public String acntNo;
    public String bnkCd;
    public String chargeDiv;
    public String amount; //충전금액
}
