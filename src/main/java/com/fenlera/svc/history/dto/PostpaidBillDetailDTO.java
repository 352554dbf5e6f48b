/*
 * Holds one bill-detail response section as Gson-mapped strings: the amount, a bill day and the
 * list of line items under the key BillList. Amounts stay as text, and nothing here parses or
 * checks them.
 */
package com.fenlera.svc.history.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostpaidBillDetailDTO implements Serializable {
	
	@SerializedName("AMT") private String amount;
	@SerializedName("BILL_DAY") private String billDay;
	
	/**
	 * Starts as an empty list, so getBillDetailList gives a list rather than null until
	 * setBillDetailList replaces it.
	 */
	@SerializedName("BillList")
	ArrayList<PostpaidBillDetailListDTO> billDetailList = new ArrayList<PostpaidBillDetailListDTO>();

    /**
     * generated getter
     * @return amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * generated getter
     * @return billDay
     */
    public String getBillDay() {
        return billDay;
    }

    /**
     * generated getter
     * @return billDetailList
     */
    public ArrayList<PostpaidBillDetailListDTO> getBillDetailList() {
        // Returns the stored list itself, so changes the caller makes to it show up in this
        // object.
        return billDetailList;
    }

    /**
     * generated setter
     * @param amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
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
     * @param billDetailList
     */
    public void setBillDetailList(ArrayList<PostpaidBillDetailListDTO> billDetailList) {
        this.billDetailList = billDetailList;
    }

}
