/*
 * Body carrying a member's foreign flag, birth date, gender, name, phone number and carrier code.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1401Request extends PayBaseRequest {

    public String frgnYn;
    public String mbrsBrdt;
    public String gndrCd;
    public String mbrsNm;
    public String mbrsMbphNo;
    public String tlcmDvsCd;
}
