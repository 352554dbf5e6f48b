/*
 * Holds one entry from the itemList of a GisResult, filled by Gson from the JSON keys named in its
 * annotations and editable afterwards through setters. Every field is a String, including x and y,
 * so the class does no numeric parsing or validation, and any conversion happens in the caller.
 * Each field has a matching getter and setter with no other logic.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so Java derives one from its members; adding or removing
 * members breaks reading older serialized instances.
 */
public class GisResultData implements Serializable {

    @SerializedName("addr")
    private String addr;

    @SerializedName("emd")
    private String emd;

    @SerializedName("emdNm")
    private String emdNm;


    /**
     * mstorId and mstorNm form an id and name pair, as do repreMstorId and repreMstorNm; the two
     * pairs come from separate keys.
     */
    @SerializedName("mstorId")
    private String mstorId;

    @SerializedName("mstorNm")
    private String mstorNm;

    @SerializedName("repreMstorId")
    private String repreMstorId;

    @SerializedName("repreMstorNm")
    private String repreMstorNm;

    @SerializedName("roadAddr")
    private String roadAddr;

    @SerializedName("tel")
    private String tel;

    /**
     * x and y are kept as strings, so any numeric use requires the caller to parse them, and a
     * missing key leaves them null.
     */
    @SerializedName("x")
    private String x;

    @SerializedName("y")
    private String y;

    public String getAddr() {
        return addr;
    }

    public String getEmd() {
        return emd;
    }

    public String getEmdNm() {
        return emdNm;
    }

    public String getMstorId() {
        return mstorId;
    }

    public String getMstorNm() {
        return mstorNm;
    }

    public String getRepreMstorId() {
        return repreMstorId;
    }

    public String getRepreMstorNm() {
        return repreMstorNm;
    }

    public String getRoadAddr() {
        return roadAddr;
    }

    public String getTel() {
        return tel;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setEmd(String emd) {
        this.emd = emd;
    }

    public void setEmdNm(String emdNm) {
        this.emdNm = emdNm;
    }

    public void setMstorId(String mstorId) {
        this.mstorId = mstorId;
    }

    public void setMstorNm(String mstorNm) {
        this.mstorNm = mstorNm;
    }

    public void setRepreMstorId(String repreMstorId) {
        this.repreMstorId = repreMstorId;
    }

    public void setRepreMstorNm(String repreMstorNm) {
        this.repreMstorNm = repreMstorNm;
    }

    public void setRoadAddr(String roadAddr) {this.roadAddr = roadAddr;}

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
