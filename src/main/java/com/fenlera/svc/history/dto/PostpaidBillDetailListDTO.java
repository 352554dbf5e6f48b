/*
 * Holds one line of a bill-detail list as five raw strings, bound to JSON keys by Gson
 * annotations; PostpaidBillDetailDTO keeps these in its BillList list.
 */
package com.fenlera.svc.history.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostpaidBillDetailListDTO implements Serializable {
	
	/**
	 * Bound to the key CHG_AMT, whose name differs from the field's, so trace server data by the
	 * key.
	 */
	@SerializedName("CHG_AMT") private String cancelAmount;
	@SerializedName("CHANNEL_NM") private String channelName;
	@SerializedName("PAY_NM") private String payName;
	/**
	 * Kept as the raw TRANS_DT text; no date format is parsed or enforced here.
	 */
	@SerializedName("TRANS_DT") private String transDate;
	/**
	 * Like the other amounts, USE_AMT is text, so any arithmetic needs parsing by the caller.
	 */
	@SerializedName("USE_AMT") private String useAmount;
	
    public String getCancelAmount() {
        return cancelAmount;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPayName() {
        return payName;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setCancelAmount(String cancelAmount) {
        this.cancelAmount = cancelAmount;
    }

    /**
     * generated setter
     * @param channelName
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * generated setter
     * @param payName
     */
    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * generated setter
     * @param transDate
     */
    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    /**
     * generated setter
     * @param useAmount
     */
    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }
}
