/*
 * Same fields as PayMPZC3040Request: QR data, account, card, phone, PIN and authentication key.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3050Request extends PayBaseRequest {

    public String qrData;
    public String acntSno;
    public String virtCardNo;
    public String mbrsMbphNo;
    public String pinPwd;
    public String pinPwdToken;
    public String uafAuthKey;
}
