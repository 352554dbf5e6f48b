/*
 * Body carrying one account sequence number beyond the inherited base fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3052Request extends PayBaseRequest {
    public String acntSno; /* 계좌일련번호 */
}
