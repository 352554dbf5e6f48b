/*
 * Carries a charge request as nine text fields: charge amount, charge and lookup results, phone
 * number, Market user ID and password, payment method type code, prepaid card number and UNIC ID.
 * Each field has a getter and setter that store and return the string unchanged, with no checks,
 * so a field never set reads back as null.
 */
package com.fenlera.kscc.sslio.dto.request;

public class PRCG0002RequestDTO implements RequestDTO.Request {

    /**
     * The amount is kept as text, so no parsing, sign check or range check happens here, and the
     * getter returns exactly the string the caller set.
     */
    private String chgAmt;         // 충전 금액
    private String iLoadRst;      // 충전 결과
    private String mbphNo;          // 휴대폰번호
    private String mrkgUserId;      // Market 이용자 ID
    private String mrkgUserPw;      // Market 이용자 Password
    private String pymMnsTypCd;     // 결제 수단 유형 코드
    private String slctRst;       // 조회 결과
    private String tmcrNo;          // 선불카드번호
    private String unicId;          // UNIC ID

    public String getChgAmt() {
        return chgAmt;
    }

    /**
     * Under JavaBeans naming, this getter and setILoadRst form a property named ILoadRst, not
     * iLoadRst, because a name whose first two letters are capitals keeps its case.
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
     * This reads the field unicId, but the accessor pair is named getUnic and setUnic, so
     * bean-based mapping sees a property called unic.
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
