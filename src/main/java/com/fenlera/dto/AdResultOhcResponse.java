/*
 * Serializable holder for a response code and a message, which Gson maps from the keys resCode and
 * resMsg.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdResultOhcResponse implements Serializable {
    @SerializedName("resCode")
    private String resCode;
    @SerializedName("resMsg")
    private String resMsg;

    public String getResMsg() {
        return this.resMsg;
    }

    /**
     * Reads the field stored under the key resCode; the accessor name differs from both the field
     * name and the key.
     */
    public String getReturnCode() {
        return this.resCode;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setReturnCode(String resCode) {
        this.resCode = resCode;
    }
}
