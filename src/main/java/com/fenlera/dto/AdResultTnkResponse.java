/*
 * Serializable holder for one response code, which Gson reads from the key ret_cd into the field
 * resCode; code reaches it through getReturnCode and setReturnCode.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdResultTnkResponse implements Serializable {
    @SerializedName("ret_cd")
    private String resCode;

    public String getReturnCode() {
        return this.resCode;
    }

    public void setReturnCode(String resCode) {
        this.resCode = resCode;
    }
}
