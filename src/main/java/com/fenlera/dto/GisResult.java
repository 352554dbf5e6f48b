/*
 * Wraps a GIS query response parsed by Gson: status, message, date and count, two AdminResultData
 * objects under different keys, and a list of GisResultData entries. The command field can be set
 * through setCommand alongside the parsed data.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GisResult implements Serializable {

    @SerializedName("status")
    private String status;

    public String getCommand() {
        return command;
    }

    /**
     * command has no SerializedName, so Gson maps it to the key "command"; it is null unless
     * setCommand or such a key supplies it.
     */
    private String command;

    @SerializedName("msg")
    private String msg;

    @SerializedName("date")
    private String date;

    /**
     * As a primitive int, count is 0 when the key is absent, and Gson throws if the JSON value is
     * not numeric.
     */
    @SerializedName("count")
    private int count;

    @SerializedName("RESULT_DATA")
    private AdminResultData resultData;

    /**
     * item and resultData have the same type but come from separate keys, "item" and
     * "RESULT_DATA", and each has its own getter.
     */
    @SerializedName("item")
    private AdminResultData item;

    /**
     * The list starts empty, so getResultList does not return null when the "itemList" key is
     * absent, because Gson runs this initializer through the implicit no-arg constructor.
     */
    @SerializedName("itemList")
    ArrayList<GisResultData> itemList = new ArrayList<GisResultData>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AdminResultData getItem() { return item; }

    public void setItem(AdminResultData item) { this.item = item; }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes also show up
     * in this object.
     */
    public ArrayList<GisResultData> getResultList() {
        return itemList;
    }

    public void setCommand(String command) {
        this.command = command;
    }



    public void setResultList(ArrayList<GisResultData> itemList) {
        this.itemList = itemList;
    }

    public AdminResultData getResultData() { return resultData; }

    public void setResultData(AdminResultData resultDataDTO) {
        resultData = resultDataDTO;
    }

}
