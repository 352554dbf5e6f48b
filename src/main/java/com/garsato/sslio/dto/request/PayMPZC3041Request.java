/*
 * Body pairing QR data with account, payment amount, card, phone, PIN and payment type fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3041Request extends PayBaseRequest {

    public String qrData;
    public String acntSno;
    public String payAmt;
    public String virtCardNo;
    public String mbrsMbphNo;
    public String pinPwd;
    public String pinPwdToken;
    public String ppyCmplPymDvsCd;
}
