/*
 * Bundles six string values that Gson serializes under the annotated keys, such as "mbphNo" and
 * "upsId". No field has a default and nothing is validated, so a request carries only what the
 * caller set. Under Gson's defaults, a null field is left out of the JSON.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields are package-private, so any class in com.fenlera.dto can read and write them without the
 * setters. Gson uses the annotated keys either way.
 */
public class UpsRequestData implements Serializable {
	@SerializedName("adid")
	String adid;
	@SerializedName("dutySysCd")
	String dutySysCd;
	@SerializedName("mblOsKndCd")
	String mblOsKndCd;
	@SerializedName("mbphNo")
	String mbphNo;
	@SerializedName("moAppKeyVal")
	String moAppKeyVal;
	@SerializedName("upsId")
	String upsId;

	/**
	 * Leaves all six fields null, so callers must set each value they need before serializing.
	 */
	public UpsRequestData() {

	}

	public String getAdid() {
		return this.adid;
	}

	public String getDutySysCd() {
		return this.dutySysCd;
	}

	public String getMblOsKndCd() {
		return this.mblOsKndCd;
	}

	public String getMbphNo() {
		return this.mbphNo;
	}

	public String getMoAppKeyVal() {
		return this.moAppKeyVal;
	}

	public String getUpsId() {
		return this.upsId;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setDutySysCd(String dutySysCd) {
		this.dutySysCd = dutySysCd;
	}

	public void setMblOsKndCd(String mblOsKndCd) {
		this.mblOsKndCd = mblOsKndCd;
	}

	public void setMbphNo(String mbphNo) {
		this.mbphNo = mbphNo;
	}

	public void setMoAppKeyVal(String moAppKeyVal) {
		this.moAppKeyVal = moAppKeyVal;
	}

	public void setUpsId(String upsId) {
		this.upsId = upsId;
	}
}
