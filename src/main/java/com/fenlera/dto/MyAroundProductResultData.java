/*
 * Describes one entry of a product result list. Its values, including price, point total, distance
 * and coordinates, are all Strings bound to JSON keys identical to their field names. Instances
 * come from Gson or from the setters, and nothing here converts or validates them.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MyAroundProductResultData implements Serializable {
    @SerializedName("distanceVal")
    private String distanceVal;

    @SerializedName("mbrsPntTot")
    private String mbrsPntTot;

    @SerializedName("prdId")
    private String prdId;

    @SerializedName("prdNm")
    private String prdNm;

    /**
     * The price is kept as text. A JSON number such as 12000 is read as "12000", so parse it
     * before comparing or adding.
     */
    @SerializedName("sellPrc")
    private String sellPrc;

    /**
     * The URL is stored as received. Nothing here checks that it is absolute or well formed.
     */
    @SerializedName("thumbImgUrl")
    private String thumbImgUrl;

    /**
     * These keys match xCrdn and yCrdn in MyAroundProductRequestData, and here they too are plain
     * Strings.
     */
    @SerializedName("xCrdn")
    private String xCrdn;

    @SerializedName("yCrdn")
    private String yCrdn;

    public String getDistanceVal() {
        return distanceVal;
    }

    public String getMbrsPntTot() {
        return mbrsPntTot;
    }

    public String getPrdId() {
        return prdId;
    }

    public String getPrdNm() {
        return prdNm;
    }

    public String getSellPrc() {
        return sellPrc;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public String getxCrdn() {
        return xCrdn;
    }

    public String getyCrdn() {
        return yCrdn;
    }

    public void setDistanceVal(String distanceVal) {
        this.distanceVal = distanceVal;
    }

    public void setMbrsPntTot(String mbrsPntTot) {
        this.mbrsPntTot = mbrsPntTot;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setPrdNm(String prdNm) {
        this.prdNm = prdNm;
    }

    public void setSellPrc(String sellPrc) {
        this.sellPrc = sellPrc;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }

    public void setxCrdn(String xCrdn) {
        this.xCrdn = xCrdn;
    }

    public void setyCrdn(String yCrdn) {
        this.yCrdn = yCrdn;
    }
}
