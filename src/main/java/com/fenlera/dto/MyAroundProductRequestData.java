/*
 * Carries the four request values pageIndex, radius, xCrdn and yCrdn as Strings, each under a JSON
 * key identical to its field name.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MyAroundProductRequestData implements Serializable {

    /**
     * A fixed UID keeps the Java-serialized form readable after compatible changes such as adding
     * a field.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("pageIndex")
    private String pageIndex;

    @SerializedName("radius")
    private String radius;

    @SerializedName("xCrdn")
    private String xCrdn;

    @SerializedName("yCrdn")
    private String yCrdn;

    /**
     * Gson uses this no-argument constructor, so every field stays null until the JSON or a setter
     * fills it.
     */
    public MyAroundProductRequestData() {

    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getRadius() {
        return radius;
    }

    public String getxCrdn() {
        return xCrdn;
    }

    public String getyCrdn() {
        return yCrdn;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setxCrdn(String xCrdn) {
        this.xCrdn = xCrdn;
    }

    public void setyCrdn(String yCrdn) {
        this.yCrdn = yCrdn;
    }
}
