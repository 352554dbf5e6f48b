/*
 * Receives a gift history response parsed by Gson: response code and message, count and paging
 * figures, and the list of gift entries. Getters expose only some of the parsed fields.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiftResponseData {

	public ArrayList<GiftResponseListData> getGiftList() {
		return giftList;
	}
	public String getNowCnt() {
		return nowCnt;
	}

	public String getPageCnt() {
		return pageCnt;
	}

	public String getRspCd() {
		return rspCd;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public String getTotCnt() {
		return totCnt;
	}

	public void setGiftList(ArrayList<GiftResponseListData> value) {
		this.giftList = value;
	}

	public void setNowCnt(String value) {
		this.nowCnt = value;
	}

	public void setPageCnt(String value) {
		this.pageCnt = value;
	}

	public void setRspCd(String value) {
		this.rspCd = value;
	}

	public void setRspMsg(String value) {
		this.rspMsg = value;
	}

	public void setTotCnt(String value) {
		this.totCnt = value;
	}

	/**
	 * giftList is public and has no SerializedName, so Gson reads it from the key "giftList"; if
	 * that key is missing, the list stays null.
	 */
	public ArrayList<GiftResponseListData> giftList;
	@SerializedName("nowCnt")
	private String nowCnt;
	/**
	 * noReadNtfcCnt, trdNo, giftAmt and afltTrdNo are filled by Gson but have no accessor here, so
	 * callers cannot read them through this class.
	 */
	@SerializedName("noReadNtfcCnt")
	private String noReadNtfcCnt;
	@SerializedName("trdNo")
	private String trdNo;
	@SerializedName("totCnt")
	private String totCnt;
	@SerializedName("giftAmt")
	private String giftAmt;
	@SerializedName("rspCd")
	private String rspCd;
	@SerializedName("rspMsg")
	private String rspMsg;
	@SerializedName("afltTrdNo")
	private String afltTrdNo;
	@SerializedName("pageCnt")
	private String pageCnt;
}
