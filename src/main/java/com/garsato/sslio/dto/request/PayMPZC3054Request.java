/*
 * Body carrying a limit-cancellation reason code and a virtual card number.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3054Request extends PayBaseRequest {
    public String lmtCancRsnCd; //한도해지사유코드
    public String virtCardNo; //가상카드번호
}
