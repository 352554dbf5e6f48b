/*
 * Serializable holder for the data of an ad click result: four String values that Gson maps
 * through their SerializedName keys.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdClickResultData implements Serializable {
    /**
     * A fixed version number keeps Java serialization of stored objects working after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = 1;
    @SerializedName("advr_trk_id")
    private String advr_trk_id;
    /**
     * This field has a getter but no setter, so only Gson or other reflection can fill it.
     */
    @SerializedName("campaign_url")
    private String campaign_url;
    @SerializedName("partYn")
    private String partYn;
    @SerializedName("payPnt")
    private String payPnt;

    public String getAdvr_trk_id() {
        return this.advr_trk_id;
    }

    public String getCampaign_url() {
        return this.campaign_url;
    }

    public String getPartYn() {
        return this.partYn;
    }

    public String getPayPnt() {
        return this.payPnt;
    }

    public void setAdvr_trk_id(String advr_trk_id) {
        this.advr_trk_id = advr_trk_id;
    }

    public void setPartYn(String partYn) {
        this.partYn = partYn;
    }

    public void setPayPnt(String payPnt) {
        this.payPnt = payPnt;
    }
}
