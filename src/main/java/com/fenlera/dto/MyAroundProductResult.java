/*
 * Wraps a response whose payload is either a single item or an itemList of
 * MyAroundProductResultData, alongside the count, date, msg and status values. RESULT_DATA holds
 * another envelope of the same type, so the same fields can be read one level down.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class MyAroundProductResult implements Serializable {
    private String command;
    @SerializedName("count")
    private int count;

    @SerializedName("date")
    private String date;

    @SerializedName("item")
    private MyAroundProductResultData item;

    @SerializedName("msg")
    private String msg;

    /**
     * The field is self-typed, so JSON can nest envelopes to any depth. Each level is parsed into
     * this same class.
     */
    @SerializedName("RESULT_DATA")
    private MyAroundProductResult resultData;

    @SerializedName("status")
    private String status;

    /**
     * The list starts empty and stays empty when the key is absent. It has no access modifier, so
     * classes in this package can reach it directly.
     */
    @SerializedName("itemList")
    ArrayList<MyAroundProductResultData> itemList = new ArrayList<MyAroundProductResultData>();

    public String getCommand() {
        return command;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public MyAroundProductResultData getItem() {
        return item;
    }

    /**
     * This returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object.
     */
    public ArrayList<MyAroundProductResultData> getItemList() {
        return itemList;
    }

    public String getMsg() {
        return msg;
    }

    public MyAroundProductResult getResultData() {
        return resultData;
    }

    public String getStatus() {
        return status;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItem(MyAroundProductResultData item) {
        this.item = item;
    }

    public void setItemList(ArrayList<MyAroundProductResultData> itemList) {
        this.itemList = itemList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResultData(MyAroundProductResult resultData) {
        this.resultData = resultData;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
