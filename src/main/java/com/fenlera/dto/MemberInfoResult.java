/*
 * Receives a member-info response from Gson: a result code and message, a single data object, and
 * a list with a separate count. It also holds an is_tester flag as a string, plus a command value
 * that has no annotation.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberInfoResult implements Serializable {

    @SerializedName("is_tester")
    private String isBetaTester;

    @SerializedName("RESULT_CODE")
    private String resultCode;

    @SerializedName("RESULT_MESSAGE")
    private String resultMessage;

    @SerializedName("RESULT_DATA")
    private MemberInfoResultData resultData;

    /**
     * The count comes from "RESULT_LIST_CNT" and is not derived from resultList, so the two can
     * differ; it is 0 when the key is absent.
     */
    @SerializedName("RESULT_LIST_CNT")
    private int resultListCount;

    /**
     * The list starts empty, so getResultList returns a non-null list when "RESULT_LIST" is
     * missing; the getter returns this same list rather than a copy.
     */
    @SerializedName("RESULT_LIST")
    private ArrayList<MemberInfoResultData> resultList = new ArrayList<MemberInfoResultData>();

    /**
     * With no SerializedName, Gson maps command to the key "command"; otherwise it is set through
     * setCommand.
     */
    private String command;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public int getResultListCount() {
        return resultListCount;
    }

    public void setResultListCount(int resultListCount) {
        this.resultListCount = resultListCount;
    }

    public ArrayList<MemberInfoResultData> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<MemberInfoResultData> resultList) {
        this.resultList = resultList;
    }

    public MemberInfoResultData getResultData() {
        return resultData;
    }

    public void setResultData(MemberInfoResultData resultData) {
        this.resultData = resultData;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setIsBetaTester(String isBetaTester) { this.isBetaTester = isBetaTester; }
    public String getIsBetaTester() { return isBetaTester; }
}
