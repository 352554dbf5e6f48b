/*
 * Request body of the issue-state query, which adds user, card, phone, telecom and device fields
 * to the common OTA fields. The Context constructor fills the device-derived fields through
 * DeviceInfoHelper, while USER_ID, CARD_NO, AGE_DVS_CD and GNDR stay empty until set; the
 * no-argument constructor leaves every added field empty.
 */
package com.fenlera.ota.dto;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;

/**
 * Issue-state query (IsrInfInqrC): which device and card ask. In the answer RTRM_YN holds the
 * state: 0 to issue, 1 issued, 2 to reissue.
 */
public class OTAData01 extends OTAData {
    private String USER_ID = "";
    private String UNIC_CARD_NO = "";
    private String CARD_NO = "";
    private String HNDH_TEL_NO = "";
    private String TLCM_CD = "";
    private String AGE_DVS_CD = "";
    private String GNDR = "";
    private String MBPH_TRCN_NM = "";
    private String USE_OS_VER = "";
    private String MOAPP_ID = "";

    /**
     * Leaves every added field as an empty string.
     */
    public OTAData01() {
    }

    public OTAData01(Context context) {
        // Values are stored as the helper returns them, with no null or empty checks.
        setUNIC_CARD_NO(DeviceInfoHelper.getSimSerialNumber(context));
        setHNDH_TEL_NO(DeviceInfoHelper.getLine1NumberLocaleRemove(context));
        setTLCM_CD(DeviceInfoHelper.getOtaTelecom(context));
        // Brand and model are joined with no separator, so brand "abc" and model "12" give
        // "abc12".
        setMBPH_TRCN_NM(DeviceInfoHelper.getBrand() + DeviceInfoHelper.getModel());
        setUSE_OS_VER(DeviceInfoHelper.getAndroidOsVersion());
        // The package name of the running app is sent as the app id.
        setMOAPP_ID(context.getPackageName());
    }

    public String getUSER_ID() { return USER_ID; }
    public void setUSER_ID(String v) { USER_ID = v; }
    public String getUNIC_CARD_NO() { return UNIC_CARD_NO; }
    public void setUNIC_CARD_NO(String v) { UNIC_CARD_NO = v; }
    public String getCARD_NO() { return CARD_NO; }
    public void setCARD_NO(String v) { CARD_NO = v; }
    public String getHNDH_TEL_NO() { return HNDH_TEL_NO; }
    public void setHNDH_TEL_NO(String v) { HNDH_TEL_NO = v; }
    public String getTLCM_CD() { return TLCM_CD; }
    public void setTLCM_CD(String v) { TLCM_CD = v; }
    public String getAGE_DVS_CD() { return AGE_DVS_CD; }
    public void setAGE_DVS_CD(String v) { AGE_DVS_CD = v; }
    public String getGNDR() { return GNDR; }
    public void setGNDR(String v) { GNDR = v; }
    public String getMBPH_TRCN_NM() { return MBPH_TRCN_NM; }
    public void setMBPH_TRCN_NM(String v) { MBPH_TRCN_NM = v; }
    public String getUSE_OS_VER() { return USE_OS_VER; }
    public void setUSE_OS_VER(String v) { USE_OS_VER = v; }
    public String getMOAPP_ID() { return MOAPP_ID; }
    public void setMOAPP_ID(String v) { MOAPP_ID = v; }
}
