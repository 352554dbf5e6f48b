/*
 * Holds a banner response as Gson reads it: status and message strings, module identifiers, and a
 * list of AdminResultData items. Values arrive by deserialization or through the setters, and none
 * are validated. Any key missing from the JSON leaves its field null, including itemList.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TotalBannerResult implements Serializable {
	@SerializedName("bannerCnt")
	private String bannerCnt;
	@SerializedName("bnrKndMngNo")
	private String bnrKndMngNo;
	/**
	 * Without an annotation, Gson matches this field by its own name, "command".
	 */
	private String command;
	@SerializedName("date")
	private String date;
	@SerializedName("itemList")
	private ArrayList<AdminResultData> itemList;
	@SerializedName("modlCd")
	private String modlCd;
	@SerializedName("modlMngNo")
	private String modlMngNo;
	@SerializedName("modlSrsq")
	private String modlSrsq;
	@SerializedName("msg")
	private String msg;
	@SerializedName("status")
	private String status;

	public TotalBannerResult() {

	}

	public String getBnrKndMngNo() {
		return this.bnrKndMngNo;
	}

	public String getCommand() {
		return this.command;
	}

	public String getDate() {
		return this.date;
	}

	public ArrayList<AdminResultData> getItemList() {
		return this.itemList;
	}

	public String getModlCd() {
		return this.modlCd;
	}

	public String getModlMngNo() {
		return this.modlMngNo;
	}

	public String getModlSrsq() {
		return this.modlSrsq;
	}

	public String getMsg() {
		return this.msg;
	}

	public String getStatus() {
		return this.status;
	}

	public void setBnrKndMngNo(String bnrKndMngNo) {
		this.bnrKndMngNo = bnrKndMngNo;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setModlCd(String modlCd) {
		this.modlCd = modlCd;
	}

	public void setModlMngNo(String modlMngNo) {
		this.modlMngNo = modlMngNo;
	}

	public void setModlSrsq(String modlSrsq) {
		this.modlSrsq = modlSrsq;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * This is the only setter for itemList. It stores the caller's list reference, so later
	 * changes to that list show through getItemList.
	 */
	public void setResultList(ArrayList<AdminResultData> itemList) {
		this.itemList = itemList;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
