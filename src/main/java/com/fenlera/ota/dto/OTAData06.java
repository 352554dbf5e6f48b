package com.fenlera.ota.dto;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;

/**
 * Version-confirm request. PROGRAM_ID and TOTAL_LENGTH are fixed constants shared by every
 * instance.
 */
public class OTAData06 extends OTAData {
    /**
     * OTA VERSION_CONFIRM 프로그램 ID
     */
    public static final String PROGRAM_ID = "AppVerCfmC";
    /**
     * OTA VERSION_CONFIRM 전문 길이
     */
    public static final int TOTAL_LENGTH = 384;
    /**
     * OTA 버전 확인 Mobile APP 버전
     */
    private String MOAPP_VER = "";
    /**
     * OTA 버전 확인 단말기 모델명
     */
    private String MBPH_TRCN_NM = "";
    /**
     * OTA 버전 확인 사용자 휴대폰 번호
     */
    private String HNDH_TEL_NO = "";// LINE1_NUMBER
    /**
     * OTA 버전 확인 사용자 통신사 코드
     */
    private String TLCM_CD = ""; // SIM_NETWORK_SPECIFIC


    public OTAData06() {
    }

    public OTAData06(Context context) {
        // The mobile app version field is filled from the helper's SDK version value.
        this.setMOAPP_VER(DeviceInfoHelper.getSDKVersion(context));
        this.setHNDH_TEL_NO(DeviceInfoHelper.getLine1NumberLocaleRemove(context));
        this.setTLCM_CD(DeviceInfoHelper.getOtaTelecom(context));
        // Brand and model are joined with no separator. For example, brand "Brand" and model "X1"
        // give "BrandX1".
        this.setMBPH_TRCN_NM(DeviceInfoHelper.getBrand() + DeviceInfoHelper.getModel());
    }

    public String getHNDH_TEL_NO() {
        return HNDH_TEL_NO;
    }

    public String getMBPH_TRCN_NM() {
        return MBPH_TRCN_NM;
    }

    public String getMOAPP_VER() {
        return MOAPP_VER;
    }

    public String getTLCM_CD() {
        return TLCM_CD;
    }

    public void setHNDH_TEL_NO(String hNDH_TEL_NO) {
        HNDH_TEL_NO = hNDH_TEL_NO;
    }

    public void setMBPH_TRCN_NM(String mBPH_TRCN_NM) {
        MBPH_TRCN_NM = mBPH_TRCN_NM;
    }

    public void setMOAPP_VER(String mOAPP_VER) {
        MOAPP_VER = mOAPP_VER;
    }

    public void setTLCM_CD(String tLCM_CD) {
        TLCM_CD = tLCM_CD;
    }

}
