/*
 * Records one ad install entry: an id, an ads string, a package name and a registration time, each
 * mapped to a JSON key and also kept with Java serialization.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlexAdCpi implements Serializable
{
    public String getAds()
    {
        return ads;
    }

    public String getFrcId()
    {
        return frcId;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public long getRegiDate()
    {
        return regiDate;
    }

    public void setAds(String ads)
    {
        this.ads = ads;
    }

    public void setFrcId(String frcId)
    {
        this.frcId = frcId;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setRegiDate(long regiDate)
    {
        this.regiDate = regiDate;
    }

    /**
     * Explicit Java serialization id; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = -9142835764503002837L;

    @SerializedName("frcId")
    private String frcId;

    @SerializedName("ads")
    private String ads;

    /**
     * Stored as a long; it is 0 when never set or absent, and nothing here fixes its time unit.
     */
    @SerializedName("regiDate")
    private long regiDate;

    /**
     * The only key in this class written in snake case; the field name differs, so a rename must
     * keep this key.
     */
    @SerializedName("package_name")
    private String packageName;
}
