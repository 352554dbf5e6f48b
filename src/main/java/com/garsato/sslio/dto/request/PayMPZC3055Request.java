/*
 * Body carrying an account sequence, a virtual card number and a phone number.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3055Request extends PayBaseRequest {

    public String acntSno;      //계좌일련번호
    public String virtCardNo;   //가상카드번호
    public String phNo;         //폰번호
}
