/*
 * Describes one banner block: its type, a height, a default image value and a list of
 * AdminResultData items. Gson fills it, and when a key is missing, the field keeps its initializer
 * value.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MainBannerInfo implements Serializable {

    @SerializedName("type")
    private String type = "";

    @SerializedName("height")
    private int height = 0;

    @SerializedName("defaultImage")
    private int defaultImage = 0;

    @SerializedName("itemList")
    private ArrayList<AdminResultData> itemList = new ArrayList<AdminResultData>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The getter is spelled getDefalutImage, while its setter is setDefaultImage; both touch
     * defaultImage.
     */
    public int getDefalutImage() {
        return defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the stored list itself, so caller edits change this object.
     */
    public ArrayList<AdminResultData> getList() {
        return itemList;
    }

    public void setList(ArrayList<AdminResultData> itemList) {
        this.itemList = itemList;
    }
}
