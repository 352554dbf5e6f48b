package com.garsato.sslio.dto.request;

/**
 * 요청 Base VO
 */
public class PayBaseRequest implements PayCommonRequest.PayRequest {
    /**
     * Every request body subclass inherits these member, card reference and token fields.
     */
    public String tmpyMbrsSno;      //회원일련번호
    public String virtCardRfrnId;   //가상카드참조ID
    public String tknVal;           //토큰값
}
