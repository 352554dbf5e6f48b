/*
 * Pairs an integrated member ID with a card number as two text fields, set and read through plain
 * accessors. Fields that are never set are null.
 */
package com.fenlera.kscc.sslio.dto.request;

public class TMCR0002RequestDTO implements RequestDTO.Request {
    private String intgMbrsId;               /* 통합 회원 ID */
    private String tmcrNo;                   /* 카드번호 */

    public String getIntgMbrsId() {
        return this.intgMbrsId;
    }

    public String getTmcrNo() {
        return this.tmcrNo;
    }

    public void setIntgMbrsId(String IntgMbrsId) {
        this.intgMbrsId = IntgMbrsId;
    }

    public void setTmcrNo(String TmcrNo) {
        this.tmcrNo = TmcrNo;
    }
}
