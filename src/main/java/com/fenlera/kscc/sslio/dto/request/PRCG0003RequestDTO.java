/*
 * Holds the same nine text fields under the same accessor names as the PRCG0002 request, but as a
 * separate type implementing RequestDTO.Request. Setters store values as given, and unset fields
 * read back as null.
 */
package com.fenlera.kscc.sslio.dto.request;

public class PRCG0003RequestDTO implements RequestDTO.Request {

    /**
     * The charge amount is text, so a value like "10000" is held as is and never converted or
     * range-checked in this class.
     */
    private String chgAmt; /* 충전 금액 */
    private String iLoadRst; /* 충전 결과 */
    private String mbphNo; /* 휴대폰번호 */
    private String mrkgUserId; /* Market 이용자 ID */
    private String mrkgUserPw; /* Market 이용자 Password */
    private String pymMnsTypCd; /* 결제 수단 유형 코드 */
    private String slctRst; /* 조회 결과 */
    private String tmcrNo; /* 선불카드번호 */
    private String unicId; /* UNIC ID */

    public String getChgAmt() {
        return chgAmt;
    }

    /**
     * By JavaBeans rules this pair exposes the property ILoadRst with its capital I, since the
     * first two letters are both upper case.
     */
    public String getILoadRst() {
        return iLoadRst;
    }

    public String getMbphNo() {
        return mbphNo;
    }

    public String getMrkgUserId() {
        return mrkgUserId;
    }

    public String getMrkgUserPw() {
        return mrkgUserPw;
    }

    public String getPymMnsTypCd() {
        return pymMnsTypCd;
    }

    public String getSlctRst() {
        return slctRst;
    }

    public String getTmcrNo() {
        return tmcrNo;
    }

    /**
     * The field is unicId, but getUnic and setUnic name the bean property unic, which matters to
     * any mapper that matches on property names.
     */
    public String getUnic() {
        return unicId;
    }

    public void setChgAmt(String chgAmt) {
        this.chgAmt = chgAmt;
    }

    public void setILoadRst(String iLoadRst) {
        this.iLoadRst = iLoadRst;
    }

    public void setMbphNo(String mbphNo) {
        this.mbphNo = mbphNo;
    }

    public void setMrkgUserId(String mrkgUserId) {
        this.mrkgUserId = mrkgUserId;
    }

    public void setMrkgUserPw(String mrkgUserPw) {
        this.mrkgUserPw = mrkgUserPw;
    }

    public void setPymMnsTypCd(String pymMnsTypCd) {
        this.pymMnsTypCd = pymMnsTypCd;
    }

    public void setSlctRst(String slctRst) {
        this.slctRst = slctRst;
    }

    public void setTmcrNo(String tmcrNo) {
        this.tmcrNo = tmcrNo;
    }

    public void setUnic(String unic) {
        this.unicId = unic;
    }


}
