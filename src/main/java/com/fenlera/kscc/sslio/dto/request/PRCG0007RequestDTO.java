/*
 * Carries a Market user ID and password, a Market charge password, a usage division code and a
 * prepaid card number as text fields. Each has a getter and setter with no checks.
 */
package com.fenlera.kscc.sslio.dto.request;

public class PRCG0007RequestDTO implements RequestDTO.Request {

    /* Market 충전 비밀번호 */
    private String mrkgChgPw;
    /* 사용구분 코드 */
    private String mlgUseDvsCd;
    /* Market 이용자 ID */
    private String mrkgUserId;
    /* Market 이용자 비밀번호 */
    private String mrkgUserPw;
    /* 선불카드 번호 */
    private String tmcrNo;

    /**
     * The accessors are spelled getMkrgChgPw and setMkrgChgPw while the field is mrkgChgPw, so
     * bean-based mapping exposes the property as mkrgChgPw.
     */
    public String getMkrgChgPw() {
        return mrkgChgPw;
    }

    public String getMlgUseDvsCd() {
        return mlgUseDvsCd;
    }

    public String getMrkgUserId() {
        return mrkgUserId;
    }

    public String getMrkgUserPw() {
        return mrkgUserPw;
    }

    public String getTmcrNo() {
        return tmcrNo;
    }

    public void setMkrgChgPw(String mkrgChgPw) {
        this.mrkgChgPw = mkrgChgPw;
    }

    public void setMlgUseDvsCd(String mlgUseDvsCd) {
        this.mlgUseDvsCd = mlgUseDvsCd;
    }

    public void setMrkgUserId(String mrkgUserId) {
        this.mrkgUserId = mrkgUserId;
    }

    public void setMrkgUserPw(String mrkgUserPw) {
        this.mrkgUserPw = mrkgUserPw;
    }

    public void setTmcrNo(String tmcrNo) {
        this.tmcrNo = tmcrNo;
    }
}
