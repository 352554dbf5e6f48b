/*
 * Collects the member-account fields of a request, such as identity, passwords, birth date,
 * telecom, card and consent values, and Gson writes them under the keys in their annotations.
 * Callers set the command and whichever fields that command needs, and a default Gson instance
 * omits fields left null. token and appId start with preset values, and setBirthDay normalizes its
 * input before storing it, but every other setter stores its argument unchanged.
 */
package com.fenlera.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberInfoRequestData implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * The token starts with a preset value and is written under "TOKEN" unless setToken replaces
     * it.
     */
    @SerializedName("TOKEN")
    private String token = "YOUR_API_TOKEN";

    @SerializedName("CMD")
    private String cmd;

    @SerializedName("mbr_id")
    private String memberId;

    @SerializedName("mail_addr")
    private String mailAddress;

    @SerializedName("lgn_pwd")
    private String loginPassword;

    @SerializedName("join_app_id")
    private String joinAppId;

    @SerializedName("tr_id")
    private String trId;

    /**
     * setBryear stores bryear exactly as given, unlike birthDay, which passes through the
     * normalization in setBirthDay.
     */
    @SerializedName("bryear")
    private String bryear;

    @SerializedName("brdt")
    private String birthDay;

    @SerializedName("gndr_cd")
    private String genderCode;

    @SerializedName("tlcm_cd")
    private String telecomCode;

    @SerializedName("tel_no")
    private String telNo;

    @SerializedName("area_cd")
    private String areaCode;

    @SerializedName("app_ver")
    private String app_ver;

    @SerializedName("uicc_no")
    private String uiccNo;

    @SerializedName("card_no")
    private String cardNo;

    @SerializedName("trcn_mdl_nm")
    private String phoneModelName;

    @SerializedName("auth_no")
    private String mailAddrChangeAuth;

    @SerializedName("mbr_mng_no")
    private String memberManageNo;

    /**
     * appId defaults to "01" and is sent under "app_id"; it is separate from joinAppId
     * ("join_app_id").
     */
    @SerializedName("app_id")
    private String appId = "01";

    @SerializedName("pnt_use_pwd")
    private String pointUsePassword;

    @SerializedName("new_pnt_use_pwd")
    private String newPointUsePassword;

    @SerializedName("use_agree_yn")
    private String use_agree_yn;

    @SerializedName("agree_dvs")
    private String agree_dvs;

    /**
     * Static, like the serialVersionUID it returns; Gson skips static fields by default, so
     * neither appears in the JSON.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getTrId() {
        return trId;
    }

    public void setTrId(String trId) {
        this.trId = trId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setJoinAppId(String joinAppId) {
        this.joinAppId = joinAppId;
    }

    public String getJoinAppId() {
        return joinAppId;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public String getTelecomCode() {
        return telecomCode;
    }

    public void setTelecomCode(String telecomCode) {
        this.telecomCode = telecomCode;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getUiccNo() {
        return uiccNo;
    }

    public void setUiccNo(String uiccNo) {
        this.uiccNo = uiccNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPhoneModelName() {
        return phoneModelName;
    }

    public void setPhoneModelName(String phoneModelName) {
        this.phoneModelName = phoneModelName;
    }

    public String getMailAddrChangeAuth() {
        return mailAddrChangeAuth;
    }

    public void setMailAddrChangeAuth(String mailAddrChangeAuth) {
        this.mailAddrChangeAuth = mailAddrChangeAuth;
    }

    public String getMemberManageNo() {
        return memberManageNo;
    }

    public void setMemberManageNo(String memberManageNo) {
        this.memberManageNo = memberManageNo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBryear() {
        return bryear;
    }

    public String getBirthDay() {
        return birthDay;
    }

    /**
     * Normalizes the birth date before storing it: a 4-character value gets "0101" appended, a
     * value of 8 or more characters is kept unchanged, and anything else, including null, 5 to 7
     * characters, or empty, becomes "".
     */
    public void setBirthDay(String brdt) {
        // A birth year alone becomes January 1st of that year
        if (brdt != null && brdt.length() == 4) {
            // For example, "1990" becomes "19900101", which then passes the length check below.
            brdt = String.format("%s0101", brdt);
        }

        // TextUtils.isEmpty treats null as empty, so null input ends in the else branch instead of
        // throwing.
        if (!TextUtils.isEmpty(brdt) && brdt.length() >= 8) {
            birthDay = brdt;
        } else {
            // An empty string rather than null, so a default Gson instance still writes "brdt" as
            // "".
            birthDay = "";
        }
    }

    public void setBryear(String bryear) {
        this.bryear = bryear;
    }

    public String getPointUsePassword() {
        return pointUsePassword;
    }

    public void setPointUsePassword(String pointUsePassword) {
        this.pointUsePassword = pointUsePassword;
    }

    public String getNewPointUsePassword() {
        return newPointUsePassword;
    }

    public void setNewPointUsePassword(String newPointUsePassword) {
        this.newPointUsePassword = newPointUsePassword;
    }

    public String getNewLoginPassword() {
        return newLoginPassword;
    }

    public void setNewLoginPassword(String newLoginPassword) {
        this.newLoginPassword = newLoginPassword;
    }

    public String getLockPwd() {
        return lockPwd;
    }

    public void setLockPwd(String lockPwd) {
        this.lockPwd = lockPwd;
    }

    public String getNewLockPwd() {
        return newLockPwd;
    }

    public void setNewLockPwd(String newLockPwd) {
        this.newLockPwd = newLockPwd;
    }

    /**
     * use_agree_yn, agree_dvs, app_ver and cncn_rsn_cd have setters but no getters here; only
     * serialization reads them.
     */
    public void setUse_agree_yn(String use_agree_yn) {
        this.use_agree_yn = use_agree_yn;
    }

    public void setAgree_dvs(String agree_dvs){
        this.agree_dvs = agree_dvs;
    }

    public void setAppVer(String ver) {
        this.app_ver = ver;
    }

    /**
     * Capitalized SetCncnRsnCd stores the value that is sent under "cncn_rsn_cd".
     */
    public void SetCncnRsnCd(String strCncn) {
        this.cncn_rsn_cd = strCncn;
    }

    /**
     * These fields, declared after the accessors, are serialized the same way as the ones declared
     * above.
     */
    @SerializedName("new_lgn_pwd")
    private String newLoginPassword;

    @SerializedName("lock_pwd")
    private String lockPwd;

    @SerializedName("new_lock_pwd")
    private String newLockPwd;


    @SerializedName("cncn_rsn_cd")
    private String cncn_rsn_cd;



}
