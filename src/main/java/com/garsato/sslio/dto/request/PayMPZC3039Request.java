/*
 * Body sending QR data, a payment type code and a version string.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3039Request extends PayBaseRequest {

    public String qrData;   //QR정보
    public String ppyCmplPymDvsCd;
    public String version;
}
