/*
 * Carries an integrated member ID, a card number, a card password and a registration/cancellation
 * division code as text fields, with getters and setters and no validation.
 */
package com.fenlera.kscc.sslio.dto.request;

public class TMCR0004RequestDTO implements RequestDTO.Request {
    private String intgMbrsId;               /* 통합 회원 ID */
    private String mlgCardPwd;               /* 카드 비밀번호 */
    private String rgclDvsCd;                /* 등록해지구분코드 */
    private String tmcrNo;                   /* 카드번호 */

    public String getIntgMbrsId() {
        return this.intgMbrsId;
    }

    public String getMlgCardPwd() {
        return this.mlgCardPwd;
    }

    /**
     * The division code is returned as stored, and this class does not limit it to any set of
     * values.
     */
    public String getRgclDvsCd() {
        return this.rgclDvsCd;
    }

    public String getTmcrNo() {
        return this.tmcrNo;
    }



    public void setIntgMbrsId(String IntgMbrsId) {
        this.intgMbrsId = IntgMbrsId;
    }

    public void setMlgCardPwd(String MlgCardPwd) {
        this.mlgCardPwd = MlgCardPwd;
    }

    public void setRgclDvsCd(String RgclDvsCd) {
        this.rgclDvsCd = RgclDvsCd;
    }

    public void setTmcrNo(String TmcrNo) {
        this.tmcrNo = TmcrNo;
    }
}
