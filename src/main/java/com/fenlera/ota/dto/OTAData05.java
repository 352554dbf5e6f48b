/*
 * Carries an OTA initialization message. The Context constructor reads the SIM serial, phone
 * number and carrier code from the device, and callers supply the encrypted data through
 * setENCR_DTA.
 */
package com.fenlera.ota.dto;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;

public class OTAData05 extends OTAData {

    /**
     * OTA 초기화 필수 제한아이디
     */
    private String UNIC_CARD_NO = "";// SIM_SERIAL_NUMBER
    /**
     * OTA 암호화 데이터
     */
    private String ENCR_DTA = "";
    /**
     * OTA 초기화 사용자 휴대폰 번호
     */
    private String HNDH_TEL_NO = "";// LINE1_NUMBER
    /**
     * OTA 초기화 통신사 코드
     */
    private String TLCM_CD = ""; // SIM_NETWORK_SPECIFIC

    public OTAData05() {
    }

    /**
     * ENCR_DTA stays at its empty-string default here; only setENCR_DTA fills it.
     */
    public OTAData05(Context context) {
        this.setUNIC_CARD_NO(DeviceInfoHelper.getSimSerialNumber(context));
        this.setHNDH_TEL_NO(DeviceInfoHelper.getLine1NumberLocaleRemove(context));
        this.setTLCM_CD(DeviceInfoHelper.getOtaTelecom(context));
    }

    public String getENCR_DTA() {
        return ENCR_DTA;
    }

    public String getHNDH_TEL_NO() {
        return HNDH_TEL_NO;
    }

    public String getTLCM_CD() {
        return TLCM_CD;
    }

    public String getUNIC_CARD_NO() {
        return UNIC_CARD_NO;
    }

    /**
     * Stores the string as given, with no encoding, length or null check.
     */
    public void setENCR_DTA(String eNCR_DTA) {
        ENCR_DTA = eNCR_DTA;
    }

    public void setHNDH_TEL_NO(String hNDH_TEL_NO) {
        HNDH_TEL_NO = hNDH_TEL_NO;
    }

    public void setTLCM_CD(String tLCM_CD) {
        TLCM_CD = tLCM_CD;
    }

    public void setUNIC_CARD_NO(String uNIC_CARD_NO) {
        UNIC_CARD_NO = uNIC_CARD_NO;
    }

}
