/*
 * Wraps the three bill sections a response can carry, keyed BillDay, BillInfo and BillDetail, for
 * Gson to fill. Each field starts as an empty list or a new object, so the getters give non-null
 * values until a setter stores null.
 */
package com.fenlera.svc.history.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostpaidBillResultDTO implements Serializable {
	
	/**
	 * One entry per bill day; empty until filled or replaced.
	 */
	@SerializedName("BillDay")
	ArrayList<PostpaidBillDayDTO> billDay = new ArrayList<PostpaidBillDayDTO>();

	@SerializedName("BillInfo")
	PostpaidBillInfoDTO billInfo = new PostpaidBillInfoDTO();

	@SerializedName("BillDetail")
	PostpaidBillDetailDTO billDetail = new PostpaidBillDetailDTO();

    /**
     * generated getter
     * @return billDay
     */
    public ArrayList<PostpaidBillDayDTO> getBillDay() {
        return billDay;
    }

    /**
     * generated getter
     * @return billDetail
     */
    public PostpaidBillDetailDTO getBillDetail() {
        return billDetail;
    }

    /**
     * generated getter
     * @return billInfo
     */
    public PostpaidBillInfoDTO getBillInfo() {
        return billInfo;
    }

    /**
     * generated setter
     * @param billDay
     */
    public void setBillDay(ArrayList<PostpaidBillDayDTO> billDay) {
        // Replaces the reference; the earlier list is neither merged nor copied.
        this.billDay = billDay;
    }

    /**
     * generated setter
     * @param billDetail
     */
    public void setBillDetail(PostpaidBillDetailDTO billDetail) {
        this.billDetail = billDetail;
    }

    /**
     * generated setter
     * @param billInfo
     */
    public void setBillInfo(PostpaidBillInfoDTO billInfo) {
        this.billInfo = billInfo;
    }
}
