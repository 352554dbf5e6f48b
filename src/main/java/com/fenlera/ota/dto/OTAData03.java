/*
 * Carries the fields of an OTA terminal issuance message: the SIM serial, phone number and carrier
 * code taken from the device, card details set by callers, and an ordered list of APDU commands.
 * The Context constructor fills the three device fields through DeviceInfoHelper, while the
 * no-argument constructor leaves every string field empty. APDUs are appended one at a time
 * through setTRM_APDU_VAL and read back as one list through getTRM_APDU_VAL.
 */
package com.fenlera.ota.dto;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.log.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class OTAData03 extends OTAData {

    /**
     * OTA 단말 발급 필수 제한아이디
     */
    private String UNIC_CARD_NO = ""; // SIM_SERIAL_NUMBER
    /**
     * OTA 단말 발급 사용자 휴대폰 번호
     */
    private String HNDH_TEL_NO = ""; // LINE1_NUMBER
    /**
     * OTA 단말 발급 사용자 통신사코드
     */
    private String TLCM_CD = ""; // SIM_NETWORK_SPECIFIC
    /**
     * OTA 단말 발급 선 등록카드 제품ID
     */
    private String CARD_PRD_ID = "";
    /**
     * OTA 단말 발급 선 등록카드 CAPP 서비스 ID
     */
    private String CAPP_SVC_ID = "";
    /**
     * OTA 단말 발급 카드번호
     */
    private String CARD_NO = "";
    /**
     * OTA 단말 발급 발행사 코드
     */
    private String PBCM_CD = "";
    /**
     * OTA 단말 발급 카드상태코드
     */
    private String CARD_STA_CD = "";
    /**
     * OTA 단말 발급 APP_CNT
     */
    private int APP_CNT;

    /**
     * APDU 데이터 리스트 Array
     */
    private ArrayList<APDU> apduList = new ArrayList<APDU>();

    public OTAData03() {
    }

    /**
     * Only the SIM serial, line-1 number and carrier code are filled here; the card fields keep
     * their empty-string defaults and APP_CNT stays 0.
     */
    public OTAData03(Context context) {
        this.setUNIC_CARD_NO(DeviceInfoHelper.getSimSerialNumber(context));
        this.setHNDH_TEL_NO(DeviceInfoHelper.getLine1NumberLocaleRemove(context));
        this.setTLCM_CD(DeviceInfoHelper.getOtaTelecom(context));
    }

    public int getAPP_CNT() {
        return APP_CNT;
    }

    public String getCAPP_SVC_ID() {
        return CAPP_SVC_ID;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public String getCARD_PRD_ID() {
        return CARD_PRD_ID;
    }

    public String getCARD_STA_CD() {
        return CARD_STA_CD;
    }

    public String getHNDH_TEL_NO() {
        return HNDH_TEL_NO;
    }

    public String getPBCM_CD() {
        return PBCM_CD;
    }

    public String getTLCM_CD() {
        return TLCM_CD;
    }

    /**
     * Returns the internal list itself, so anything a caller adds or removes changes this object.
     */
    public ArrayList<APDU> getTRM_APDU_VAL() {
        return apduList;
    }

    public String getUNIC_CARD_NO() {
        return UNIC_CARD_NO;
    }

    /**
     * Stores the count exactly as given; it is not computed from apduList or checked against it.
     */
    public void setAPP_CNT(int apduCount) {
        this.APP_CNT = apduCount;
    }

    public void setCAPP_SVC_ID(String cAPP_SVC_ID) {
        CAPP_SVC_ID = cAPP_SVC_ID;
    }

    public void setCARD_NO(String cARD_NO) {
        CARD_NO = cARD_NO;
    }

    public void setCARD_PRD_ID(String cARD_PRD_ID) {
        CARD_PRD_ID = cARD_PRD_ID;
    }

    public void setCARD_STA_CD(String cARD_STA_CD) {
        CARD_STA_CD = cARD_STA_CD;
    }

    public void setHNDH_TEL_NO(String hNDH_TEL_NO) {
        HNDH_TEL_NO = hNDH_TEL_NO;
    }

    public void setPBCM_CD(String pBCM_CD) {
        PBCM_CD = pBCM_CD;
    }

    public void setTLCM_CD(String tLCM_CD) {
        TLCM_CD = tLCM_CD;
    }

    /**
     * Despite the setter name, this appends rather than replaces. Each non-null APDU is logged and
     * added at the end, so passing the same APDU twice adds it twice, and null is ignored.
     */
    public void setTRM_APDU_VAL(APDU apdu) {
        if (apdu != null) {
            LogHelper.d("OTAData03", "added >> " + apdu.getCMD() + "/" + Arrays.toString(apdu.getSW()));
            this.apduList.add(apdu);
        }
    }

    public void setUNIC_CARD_NO(String uNIC_CARD_NO) {
        UNIC_CARD_NO = uNIC_CARD_NO;
    }

}
