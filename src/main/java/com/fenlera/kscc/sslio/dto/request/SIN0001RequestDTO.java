/*
 * Holds a previous balance, phone number, prepaid card number and UNIC ID as text, with one-line
 * accessors that store and return values unchanged.
 */
package com.fenlera.kscc.sslio.dto.request;

public class SIN0001RequestDTO implements RequestDTO.Request {

    /**
     * The balance is text, so no numeric check is made.
     */
    private String bftrBal;//이전잔액
    private String mbphNo;//휴대폰번호
    private String tmcrNo;//선불카드번호
    private String unicId;//UNIC ID
    public String getBftrBal() { return bftrBal; }
    public void setBftrBal(String bftrBal) { this.bftrBal = bftrBal; }
    public String getMbphNo() { return mbphNo; }
    public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
    public String getTmcrNo() { return tmcrNo; }
    public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
    /**
     * Unlike the PRCG request types, these accessors are getUnicId and setUnicId, so the bean
     * property is unicId.
     */
    public String getUnicId() { return unicId; }
    public void setUnicId(String unic) { this.unicId = unic; }
}
