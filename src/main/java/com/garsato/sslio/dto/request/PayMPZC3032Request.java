/*
 * Body with an accrual code, PIN fields and an amount; all are Strings, including the amount.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3032Request extends PayBaseRequest {

    /** mlgAcmtCd. */
    public String mlgAcmtCd;

    /** pinPwd. */
    public String pinPwd;

    /** pinPwdToken. */
    public String pinPwdToken;

    /** amount. */
    public String amount;
}
