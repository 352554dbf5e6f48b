/*
 * Serializable request bean of 25 String fields, each written and read by Gson under the key in
 * its SerializedName annotation rather than under its Java name. Callers fill it through setters,
 * and Gson serializes the fields directly, so the accessor names play no part in the JSON. A field
 * that is never set stays null, and with Gson's default settings a null field is left out of the
 * output.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdminRequestData implements Serializable {
    /**
     * A fixed version number keeps Java serialization of stored objects working after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = 1;
    /**
     * This field has only a setter and no getter, so code can set it but only serialization reads
     * it back.
     */
    @SerializedName("CMD")
    private String CMD;
    /**
     * Like CMD, this is set only through setAdpt_os and read only by serialization.
     */
    @SerializedName("adpt_os")
    private String adpt_os;
    /**
     * The JSON key is app_id, which differs from the Java name appId.
     */
    @SerializedName("app_id")
    private String appId;
    @SerializedName("appVer")
    private String appVer;
    @SerializedName("bannerTypeCd")
    private String bannerTypeCd;
    /**
     * This field, pymBltnTgtCd and tclmBltnTgtCd have no getter or setter, so only Gson or other
     * reflection can give them a value.
     */
    @SerializedName("bcrcBltnTgtCd")
    private String bcrcBltnTgtCd;
    @SerializedName("bldVer")
    private String bldVer;
    @SerializedName("blthSno")
    private String blthSno;
    @SerializedName("blthTypNm")
    private String blthTypNm;
    @SerializedName("cardNo")
    private String cardNo;
    @SerializedName("dong")
    private String dong;
    @SerializedName("errCd")
    private String errCd;
    @SerializedName("krnlVer")
    private String krnlVer;
    @SerializedName("mbph")
    private String mbph;
    @SerializedName("mbrsCardNo")
    private String mbrsCardNo;
    @SerializedName("mdl")
    private String mdl;
    @SerializedName("mdlNm")
    private String mdlNm;
    @SerializedName("osVer")
    private String osVer;
    @SerializedName("pymBltnTgtCd")
    private String pymBltnTgtCd;
    @SerializedName("scrnId")
    private String scrnId;
    /**
     * Code reaches this field through getShoppingTabIdx and setShoppingTabIdx, yet it is
     * serialized under the key shoppingTab.
     */
    @SerializedName("shoppingTab")
    private String shoppingTab;
    @SerializedName("sw")
    private String sw;
    @SerializedName("tclmBltnTgtCd")
    private String tclmBltnTgtCd;
    @SerializedName("uicc")
    private String uicc;
    @SerializedName("useAgrmYn")
    private String useAgrmYn;

    public String getAppId() {
        return this.appId;
    }

    public String getAppVer() {
        return this.appVer;
    }

    public String getBannerTypeCd() {
        return this.bannerTypeCd;
    }

    public String getBldVer() {
        return this.bldVer;
    }

    public String getBlthSno() {
        return this.blthSno;
    }

    public String getBlthTypNm() {
        return this.blthTypNm;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getDong() {
        return this.dong;
    }

    public String getErrCd() {
        return this.errCd;
    }

    public String getKrnlVer() {
        return this.krnlVer;
    }

    public String getMbph() {
        return this.mbph;
    }

    public String getMbrsCardNo() {
        return this.mbrsCardNo;
    }

    public String getMdl() {
        return this.mdl;
    }

    public String getMdlNm() {
        return this.mdlNm;
    }

    public String getOsVer() {
        return this.osVer;
    }

    public String getScrnId() {
        return this.scrnId;
    }

    /**
     * Returns the shoppingTab field; the Idx in the name appears only in the accessors.
     */
    public String getShoppingTabIdx() {
        return this.shoppingTab;
    }

    public String getSw() {
        return this.sw;
    }

    public String getUicc() {
        return this.uicc;
    }

    public String getUseAgrmYn() {
        return this.useAgrmYn;
    }

    /**
     * This is the only way for code to set adpt_os; the class has no matching getter.
     */
    public void setAdpt_os(String adpt_os) {
        this.adpt_os = adpt_os;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setBannerTypeCd(String bannerTypeCd) {
        this.bannerTypeCd = bannerTypeCd;
    }

    public void setBldVer(String bldVer) {
        this.bldVer = bldVer;
    }

    public void setBlthSno(String blthSno) {
        this.blthSno = blthSno;
    }

    public void setBlthTypNm(String blthTypNm) {
        this.blthTypNm = blthTypNm;
    }

    /**
     * Stores the value without checks, so any string, null included, is what serialization emits
     * for the key CMD.
     */
    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDong(String dong) {
        this.dong = dong;
    }

    public void setErrCd(String errCd) {
        this.errCd = errCd;
    }

    public void setKrnlVer(String krnlVer) {
        this.krnlVer = krnlVer;
    }

    public void setMbph(String mbph) {
        this.mbph = mbph;
    }

    public void setMbrsCardNo(String mbrsCardNo) {
        this.mbrsCardNo = mbrsCardNo;
    }

    public void setMdl(String mdl) {
        this.mdl = mdl;
    }

    public void setMdlNm(String mdlNm) {
        this.mdlNm = mdlNm;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setScrnId(String scrnId) {
        this.scrnId = scrnId;
    }

    public void setShoppingTabIdx(String shoppingTabIdx) {
        this.shoppingTab = shoppingTabIdx;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public void setUicc(String uicc) {
        this.uicc = uicc;
    }

    /**
     * Stores the argument as given, with no check on its content, like every other setter here.
     */
    public void setUseAgrmYn(String useAgrmYn) {
        this.useAgrmYn = useAgrmYn;
    }
}
