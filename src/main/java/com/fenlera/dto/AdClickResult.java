/*
 * Serializable holder for a result code, a result message and a nested AdClickResultData. Gson
 * maps each field by its SerializedName key, so renaming a Java field does not change the JSON it
 * reads or writes.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdClickResult implements Serializable {
    @SerializedName("RESULT_CODE")
    private String resultCode;
    /**
     * The nested object is read with AdClickResultData's own keys, which are mostly lower-case,
     * unlike these upper-case ones.
     */
    @SerializedName("RESULT_DATA")
    private AdClickResultData resultData;
    @SerializedName("RESULT_MESSAGE")
    private String resultMessage;

    public String getResultCode() {
        return this.resultCode;
    }

    public AdClickResultData getResultData() {
        return this.resultData;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultData(AdClickResultData resultData) {
        this.resultData = resultData;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
