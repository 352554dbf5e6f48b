/*
 * Carries user number, error message, replCd, mobile number and app version for a status check,
 * serialized by Gson. The keys mix styles ("USER_NO", "errMsg", "mobile_no"), so each
 * SerializedName must match the server's exact spelling.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveCheckData implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after members change.
     */
    private static final long serialVersionUID = 7843580619326176014L;

    @SerializedName("USER_NO")
    private String userNo;

    @SerializedName("errMsg")
    private String errMsg;

    @SerializedName("replCd")
    private String replCd;

    @SerializedName("mobile_no")
    private String mobileNo;

    @SerializedName("app_ver")
    private String appVer;

    public String getUserNo() { return userNo; }
    public void setUserNo(String userNo) { this.userNo = userNo; }

    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }

    public String getReplCd() { return replCd; }
    public void setReplCd(String replCd) { this.replCd = replCd; }

    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }

    public String getAppVer() { return appVer; }
    public void setAppVer(String appVer) { this.appVer = appVer; }
}
