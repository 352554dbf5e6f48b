/*
 * Carries a follow-up charge request as five text fields: charge transaction number, charge
 * result, phone number, prepaid card number and UNIC ID. Nothing is validated, and unset fields
 * stay null.
 */
package com.fenlera.kscc.sslio.dto.request;

public class PRCG0004RequestDTO implements RequestDTO.Request {

    private String chgTrdNo;    //충전거래번호
    private String loadRst;     //충전결과
    private String mbphNo;      //휴대폰번호
    private String tmcrNo;      //선불카드번호
    private String unicId;      //UNIC ID


    public String getChgTrdNo() {
        return chgTrdNo;
    }

    /**
     * Unlike the PRCG0002 and PRCG0003 requests, the result field here has no i prefix, so its
     * bean property is loadRst.
     */
    public String getLoadRst() {
        return loadRst;
    }

    public String getMbphNo() {
        return mbphNo;
    }

    public String getTmcrNo() {
        return tmcrNo;
    }

    /**
     * This is backed by unicId but named getUnic and setUnic, so bean mapping sees the property
     * unic.
     */
    public String getUnic() {
        return unicId;
    }

    public void setChgTrdNo(String chgTrdNo) {
        this.chgTrdNo = chgTrdNo;
    }

    public void setLoadRst(String loadRst) {
        this.loadRst = loadRst;
    }

    public void setMbphNo(String mbphNo) {
        this.mbphNo = mbphNo;
    }

    public void setTmcrNo(String tmcrNo) {
        this.tmcrNo = tmcrNo;
    }

    public void setUnic(String unic) {
        this.unicId = unic;
    }
}
