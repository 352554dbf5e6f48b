/*
 * Carries a card inquiry request: a card type code, an inquiry start number and a total count
 * alongside the integrated member ID and card number. All fields are text with one-line accessors.
 */
package com.fenlera.kscc.sslio.dto.request;

public class TMCR0003RequestDTO implements RequestDTO.Request {
    private String cardTypCd;               /* 카드구분코드 */
    private String inqrSttNo;               /* 조회 시작 번호 */
    private String intgMbrsId;              /* 통합 회원 ID */
    private String tmcrNo;                  /* 카드번호 */
    private String totNcnt;                 /* 총건수 */

    public String getCardTypCd() { return this.cardTypCd; }
    /**
     * The start number and total count are text, so no numeric conversion or range check happens
     * here, and null means the value was never set.
     */
    public String getInqrSttNo() { return this.inqrSttNo; }
    public String getIntgMbrsId() { return this.intgMbrsId; }
    public String getTmcrNo() { return this.tmcrNo; }
    public String getTotNcnt() { return this.totNcnt; }

    public void setCardTypCd(String CardTypCd) { this.cardTypCd = CardTypCd; }
    public void setInqrSttNo(String InqrSttNo) { this.inqrSttNo = InqrSttNo; }
    public void setIntgMbrsId(String IntgMbrsId) { this.intgMbrsId = IntgMbrsId; }
    public void setTmcrNo(String TmcrNo) { this.tmcrNo = TmcrNo; }
    public void setTotNcnt(String TotNcnt) { this.totNcnt = TotNcnt; }
}
