/*
 * Carries an OTA user-lookup message: a user ID, phone number, carrier code, device name and card
 * status code. The Context constructor fills the phone number, carrier code and device name
 * through DeviceInfoHelper. USER_ID and CARD_STA_CD stay empty strings until callers set them.
 */
package com.fenlera.ota.dto;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;

public class OTAData09 extends OTAData {

    /**
     * OTA 사용자 조회 사용자 아이디
     */
    private String USER_ID = "";
    /**
     * OTA 사용자 조회 사용자 휴대폰 번호
     */
    private String HNDH_TEL_NO = ""; // LINE1_NUMBER
    /**
     * OTA 사용자 조회 사용자 통신사 코드
     */
    private String TLCM_CD = ""; // SIM_NETWORK_SPECIFIC
    /**
     * OTA 사용자 조회 사용자 모바일 기기 이름
     */
    private String MBPH_TRCN_NM = "";
    /**
     * OTA 사용자 조회 카드상태코드
     */
    private String CARD_STA_CD = "";

    public OTAData09() {
    }

    public OTAData09(Context context) {
        this.setHNDH_TEL_NO(DeviceInfoHelper.getLine1NumberLocaleRemove(context));
        this.setTLCM_CD(DeviceInfoHelper.getOtaTelecom(context));
        // Brand and model are joined with no separator, so brand "AB" and model "C1" give "ABC1".
        this.setMBPH_TRCN_NM(DeviceInfoHelper.getBrand() + DeviceInfoHelper.getModel());
    }

    public String getCARD_STA_CD() {
        return CARD_STA_CD;
    }

    public String getHNDH_TEL_NO() {
        return HNDH_TEL_NO;
    }

    public String getMBPH_TRCN_NM() {
        return MBPH_TRCN_NM;
    }

    public String getTLCM_CD() {
        return TLCM_CD;
    }

    /**
     * Returns an empty string rather than null unless setUSER_ID has stored something else.
     */
    public String getUSER_ID() {
        return USER_ID;
    }

    /**
     * Like every setter here, this stores the value as given, null included, and replaces the
     * empty-string default.
     */
    public void setCARD_STA_CD(String cARD_STA_CD) {
        CARD_STA_CD = cARD_STA_CD;
    }

    public void setHNDH_TEL_NO(String hNDH_TEL_NO) {
        HNDH_TEL_NO = hNDH_TEL_NO;
    }

    public void setMBPH_TRCN_NM(String mBPH_TRCN_NM) {
        MBPH_TRCN_NM = mBPH_TRCN_NM;
    }

    public void setTLCM_CD(String tLCM_CD) {
        TLCM_CD = tLCM_CD;
    }

    public void setUSER_ID(String uSER_ID) {
        USER_ID = uSER_ID;
    }

}
