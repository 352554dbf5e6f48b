/*
 * Wraps a response made of RESULT_CODE, RESULT_MESSAGE, a single RESULT_DATA, a RESULT_LIST with
 * its separate count, and prc_dvs. Gson fills the fields by key. Callers read whichever payload
 * the response used.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 포인트 정보 조회 하기 DTO
 */
@SuppressWarnings("serial")
public class PointResult implements Serializable {

    private String command;
    @SerializedName("prc_dvs")
    private String prcDvs;
    @SerializedName("RESULT_CODE")
    private String resultCode;
    @SerializedName("RESULT_DATA")
    private PointResultData resultData;
    /**
     * This count is read from its own key and is not derived from resultList. setResultList does
     * not update it, so the two can differ.
     */
    @SerializedName("RESULT_LIST_CNT")
    private int resultListCount;
    @SerializedName("RESULT_MESSAGE")
    private String resultMessage;

    /**
     * The list starts empty and stays empty when RESULT_LIST is absent. With no access modifier,
     * classes in this package can reach it directly.
     */
    @SerializedName("RESULT_LIST")
    ArrayList<PointResultData> resultList = new ArrayList<PointResultData>();

    public String getCommand() {
        return command;
    }

    public String getPrcDvs() {
        return prcDvs;
    }

    public String getResultCode() {
        return resultCode;
    }

    public PointResultData getResultData() {
        return resultData;
    }

    /**
     * This returns the live list, so additions by callers change this object's contents.
     */
    public ArrayList<PointResultData> getResultList() {
        return resultList;
    }

    public int getResultListCount() {
        return resultListCount;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /*
     * Setter
     */
    public void setCommand(String command) {
        this.command = command;
    }

    public void setPrcDvs(String prcDvs) {
        this.prcDvs = prcDvs;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultData(PointResultData resultDataDTO) {
        this.resultData = resultDataDTO;
    }

    /**
     * The given list is stored as is, and passing null makes getResultList return null.
     */
    public void setResultList(ArrayList<PointResultData> resultList) {
        this.resultList = resultList;
    }

    public void setResultListCount(int resultListCount) {
        this.resultListCount = resultListCount;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

}
