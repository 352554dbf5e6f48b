/*
 * Holds one gift entry from the giftList of a GiftResponseData. It has getters and no setters, so
 * its values come only from Gson deserialization and are read-only afterwards.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

public class GiftResponseListData {

	public String getAfltCd() {
		return afltCd;
	}

	public String getAfltTrdNo() {
		return afltTrdNo;
	}

	public String getCancDtm() {
		return cancDtm;
	}

	public String getGiftAmt() {
		return giftAmt;
	}

	public String getRcvDtm() {
		return rcvDtm;
	}

	public String getRcvrMbphNo() {
		return rcvrMbphNo;
	}

	public String getSendDtm() {
		return sendDtm;
	}

	public String getSendMsgCtt() {
		return sendMsgCtt;
	}

	public String getSndrMbphNo() {
		return sndrMbphNo;
	}

	public String getStaCd() {
		return staCd;
	}

	public String getTrdNo() {
		return trdNo;
	}

	/**
	 * Every value, including giftAmt and the Dtm fields, is kept as the raw JSON string, so any
	 * parsing falls to the caller; a key missing from the JSON leaves its field null.
	 */
	@SerializedName("trdNo")
	private String trdNo;
	@SerializedName("rcvDtm")
	private String rcvDtm;
	@SerializedName("cancDtm")
	private String cancDtm;
	@SerializedName("sendDtm")
	private String sendDtm;
	@SerializedName("giftAmt")
	private String giftAmt;
	@SerializedName("afltCd")
	private String afltCd;
	@SerializedName("sendMsgCtt")
	private String sendMsgCtt;
	@SerializedName("afltTrdNo")
	private String afltTrdNo;
	@SerializedName("rcvrMbphNo")
	private String rcvrMbphNo;
	@SerializedName("sndrMbphNo")
	private String sndrMbphNo;
	@SerializedName("staCd")
	private String staCd;
}
