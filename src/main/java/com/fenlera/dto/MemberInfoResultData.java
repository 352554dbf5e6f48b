/*
 * Holds one member record that Gson builds from JSON. Each field is bound to a snake_case JSON key
 * through @SerializedName and is read back through a getter. Every field is a String, including
 * counters, dates and the flags ending in yn, so callers do any parsing or comparison themselves.
 * Some fields have both a getter and a setter. Others have only a getter, so their values come
 * only from deserialization.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes it, and Java-serialized copies written before such a change then fail
 * to read with InvalidClassException. Gson JSON is not affected.
 */
@SuppressWarnings("serial")
public class MemberInfoResultData implements Serializable {
    @SerializedName("agree_dvs")
    private String agree_dvs ;                // 제 3자 제공동의
    @SerializedName("area_cd")
    private String areaCode ;                // 지역코드
    @SerializedName("auth_no")
    private String authNo ;                // 인증번호
    @SerializedName("brdt")
    private String birthDay ;                // 생년월일
    @SerializedName("card_no")
    private String cardNumber;            // 카드번호
    /**
     * This field is read by getStrMemberClass() and written by the one-argument overload
     * getStrMemberClass(String). No method named setStrMemberClass exists.
     */
    @SerializedName("cls")
    private String cls;
    @SerializedName("mail_addr")
    private String eMail;            // 이메일
    /**
     * This field is read by getExceYN and has no setter. It is a different key from exsn_yn just
     * below, so keep the two getters apart.
     */
    @SerializedName("exce_yn")
    private String exce_yn;

    @SerializedName("exsn_yn")
    private String exsnYN;

    @SerializedName("mbr_id")
    private String id;            // 회원ID.

    @SerializedName("join_app_id")
    private String joinAppId;        // 가입APP_ID

    @SerializedName("join_dtm")
    private String joinDate;            // 가입일시

    /**
     * This field is read by getStrMemberLatelyAccumlate and written by
     * setStrMemberLatelyAccumulate. The two names are spelled differently, so search for both when
     * renaming.
     */
    @SerializedName("latl_acmt_dt")
    private String latl_acmt_dt;

    /**
     * There is no setter, so this value comes only from the deserialized JSON.
     */
    @SerializedName("lgn_pwd")
    private String lgnPwd;

    @SerializedName("lgn_scs_yn")
    private String lgnScsYN;
    @SerializedName("lock_pwd")
    private String lockPwd;        // 화면 잠금 비밀번호

    @SerializedName("lock_disp_rate")
    private String lock_disp_rate;

    @SerializedName("lst_upd_dtm")
    private String lst_upd_dtm;

    @SerializedName("mbr_mng_no")
    private String manageNumber;        // 회원관리번호

    @SerializedName("mbr_intg_cd")
    private String mbrIntgCd;

    @SerializedName("mbr_cls_cd")
    private String mbr_cls_cd;

    @SerializedName("mbr_cls_cd_nm")
    private String mbr_cls_cd_nm;

    @SerializedName("param")
    private String param;


    @SerializedName("trcn_mdl_nm")
    private String phoneModelName;

    /**
     * pwd_err_fcnt and ry_fcnt are counters kept as text. Gson reads a JSON number into a String
     * field as its digits, so 3 becomes "3". Use Integer.parseInt before doing arithmetic.
     */
    @SerializedName("pwd_err_fcnt")
    private String pwd_err_fcnt;

    @SerializedName("pwd_intz_yn")
    private String pwd_intz_yn;

    @SerializedName("pwd_lock_yn")
    private String pwd_lock_yn;

    @SerializedName("pwd_mod_dt")
    private String pwd_mod_dt;

    /**
     * This field is read by getReqCnt and has no setter.
     */
    @SerializedName("req_cnt")
    private String reqCnt;

    @SerializedName("ry_fcnt")
    private String ry_fcnt;


    @SerializedName("scs_yn")
    private String scsYN;
    /**
     * This field is read by getSendRecvStatusCode, whose name differs from the JSON key, and it
     * has no setter.
     */
    @SerializedName("send_rcv_sta_cd")
    private String send_rcv_sta_cd;

    /**
     * The JSON key gndr_cd lands in the field sex and is read by getSex.
     */
    @SerializedName("gndr_cd")
    private String sex;

    @SerializedName("slp_dt")
    private String slp_dt;

    @SerializedName("slp_yn")
    private String slp_yn;

    @SerializedName("tel_no")
    private String telNumber;
    @SerializedName("tlcm_cd")
    private String telecomCode;                // 텔레콤 코드

    @SerializedName("upd_dtm")
    private String updateDate ;            // 변경일시

    /**
     * This field is read by getUse_agree_yn and has no setter.
     */
    @SerializedName("use_agree_yn")
    private String use_agree_yn ;

    /**
     * No field has a default value. This getter, like every getter here, returns null when the
     * JSON lacked the key.
     */
    public String getAgree_dvs() {
        return agree_dvs;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAuthNo() {
        return authNo;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExceYN() {
        return this.exce_yn;
    }

    public String getExsnYN() {
        return this.exsnYN;
    }

    public String getId() {
        return id;
    }

    public String getJoinAppId() {
        return joinAppId;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getLgnPwd() {
        return this.lgnPwd;
    }

    public String getLgnScsYN() {
        return this.lgnScsYN;
    }

    public String getLockPwd() {
        return lockPwd;
    }

    public String getLock_disp_rate() {
        return this.lock_disp_rate;
    }

    public String getLst_upd_dtm() {
        return this.lst_upd_dtm;
    }

    public String getManageNumber() {
        return manageNumber;
    }

    public String getMbrIntgCd() {
        return this.mbrIntgCd;
    }

    public String getMbr_cls_cd() {
        return mbr_cls_cd;
    }

    public String getMbr_cls_cd_nm() {
        return mbr_cls_cd_nm;
    }

    public String getParam() {
        return param;
    }

    public String getPhoneModelName() {
        return this.phoneModelName;
    }

    /**
     * The getter is named in camel case, while the field keeps the snake_case JSON spelling.
     */
    public String getPwdErrFcnt() {
        return pwd_err_fcnt;
    }

    public String getPwdIntzYN() {
        return this.pwd_intz_yn;
    }

    /**
     * This getter reads pwd_lock_yn. It is unrelated to lockPwd, which getLockPwd returns.
     */
    public String getPwdLockYn() {
        return this.pwd_lock_yn;
    }

    public String getPwdModDt() {
        return this.pwd_mod_dt;
    }

    public String getReqCnt() {
        return this.reqCnt;
    }

    public String getRy_fcnt() {
        return this.ry_fcnt;
    }

    public String getScsYN() {
        return this.scsYN;
    }

    public String getSendRecvStatusCode() {
        return send_rcv_sta_cd;
    }

    public String getSex() {
        return sex;
    }

    public String getSlp_dt() {
        return this.slp_dt;
    }

    public String getSlp_yn() {
        return this.slp_yn;
    }

    public String getStrMemberClass() {
        return this.cls;
    }

    // cls 값을 설정한다
    public void getStrMemberClass(String strValue) {
        // Java accepts this overload because its parameter list differs from the no-argument
        // getter. Bean-style tools that look for a set prefix will not treat it as a setter.
        this.cls = strValue;
    }

    public String getStrMemberLatelyAccumlate() {
        return this.latl_acmt_dt;
    }

    public String getTelNumber() {
        return this.telNumber;
    }

    public String getTelecomCode() {
        return this.telecomCode;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUse_agree_yn() {
        return this.use_agree_yn;
    }

    public String geteMail() {
        return eMail;
    }

    /**
     * Like every setter here, this one stores the argument as given, with no trimming or null
     * check.
     */
    public void setAgree_dvs(String agree_dvs) {
        this.agree_dvs = agree_dvs;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExsnYN(String exsnYN) {
        this.exsnYN = exsnYN;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJoinAppId(String joinAppId) {
        this.joinAppId = joinAppId;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setLgnScsYN(String lgnScsYN) {
        this.lgnScsYN = lgnScsYN;
    }

    public void setLockPwd(String lockPwd) {
        this.lockPwd = lockPwd;
    }

    public void setManageNumber(String manageNumber) {
        this.manageNumber = manageNumber;
    }

    public void setMbrIntgCd(String _mbrIntgCd) {
        this.mbrIntgCd = _mbrIntgCd;
    }

    public void setMbr_cls_cd(String mbr_cls_cd) {
        this.mbr_cls_cd = mbr_cls_cd;
    }

    public void setMbr_cls_cd_nm(String mbr_cls_cd_nm) {
        this.mbr_cls_cd_nm = mbr_cls_cd_nm;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPhoneModelName(String phoneModelName) {
        this.phoneModelName = phoneModelName;
    }

    public void setRy_fcnt(String ry_fcnt) {
        this.ry_fcnt = ry_fcnt;
    }

    public void setScsYN(String scsYN) {
        this.scsYN = scsYN;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSlp_dt(String slp_dt) {
        this.slp_dt = slp_dt;
    }

    public void setSlp_yn(String slp_yn) {
        this.slp_yn = slp_yn;
    }

    /**
     * This setter writes latl_acmt_dt, the same field that getStrMemberLatelyAccumlate reads.
     */
    public void setStrMemberLatelyAccumulate(String strValue) {
        this.latl_acmt_dt = strValue;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setTelecomCode(String telecomCode) {
        this.telecomCode = telecomCode;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

}
