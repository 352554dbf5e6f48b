/*
 * Carries a prepaid card number, an integrated member ID and a card security code value as text
 * fields, with getters and setters that store and return the values unchanged.
 */
package com.fenlera.kscc.sslio.dto.request;

public class TMCR0001RequestDTO implements RequestDTO.Request {

    /* 카드보안코드값 */
    private String cardCvcVal;
    /* 통합회원 ID */
    private String intgMbrsId;
    /* 선불카드번호 */
    private String tmcrNo;

    public String getCardCvcVal() {
        return cardCvcVal;
    }

    public String getIntgMbrsId() {
        return intgMbrsId;
    }

    public String getTmcrNo() {
        return tmcrNo;
    }

    /**
     * The security code is text, so leading zeros survive, and no length or digit check is made
     * here.
     */
    public void setCardCvcVal(String cardCvcVal) {
        this.cardCvcVal = cardCvcVal;
    }

    public void setIntgMbrsId(String intgMbrsId) {
        this.intgMbrsId = intgMbrsId;
    }

    public void setTmcrNo(String tmcrNo) {
        this.tmcrNo = tmcrNo;
    }
}
