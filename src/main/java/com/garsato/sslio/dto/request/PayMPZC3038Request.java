/*
 * Body carrying only the two PIN fields on top of the base fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3038Request extends PayBaseRequest {

    /** pinPwd. */
    public String pinPwd;

    /** pinPwdToken. */
    public String pinPwdToken;
}
