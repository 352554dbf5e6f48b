package com.garsato.sslio.dto.request;

/**
 * Besides the charge fields, this body carries three PIN-related values side by side.
 */
public class PayMPZC1030Request extends PayBaseRequest {

    public String mbrsMbphNo; //회원휴대폰번호
    public String virtCardNo; //가상카드번호
    public String acntSno;
    public String pymBizrCd;
    public String tmcrNo;
    /**
     * The amount travels as a String; this class does no numeric parsing.
     */
    public String amount; //충전금액
    public String chargeDiv; //충전구분자
    public String chargeMth; //충전방법
    public String pinPwd;   //테스트계정 PIN비밀번호
    public String pinPwdToken;   //실계정 PIN비밀번호 변수
    public String uafAuthKey;   // PIN비밀번호 변수
}
