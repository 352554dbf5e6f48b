package com.fenlera.svc.history.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One Gson-mapped bill-day entry. Every field stays the raw string from the response, so callers
 * parse any day or month value themselves.
 */
public class PostpaidBillDayDTO implements Serializable {
	
	/**
	 * These keys must match the response JSON. A Java field can be renamed freely, but a changed
	 * key silently leaves the field null.
	 */
	@SerializedName("BILL_DAY") private	String	billDay; 
	@SerializedName("BILL_MONTH") private String	billMonth;
	@SerializedName("MONTH") private	String	month;

    /**
     * generated getter
     * @return billDay
     */
    public String getBillDay() {
        return billDay;
    }

    /**
     * generated getter
     * @return billMonth
     */
    public String getBillMonth() {
        return billMonth;
    }

    /**
     * generated getter
     * @return month
     */
    public String getMonth() {
        return month;
    }

    /**
     * generated setter
     * @param billDay
     */
    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    /**
     * generated setter
     * @param billMonth
     */
    public void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    /**
     * generated setter
     * @param month
     */
    public void setMonth(String month) {
        this.month = month;
    }
}
