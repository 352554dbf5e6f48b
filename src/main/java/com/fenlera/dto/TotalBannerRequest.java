/*
 * Holds the parameters of a banner request as strings that Gson writes under the annotated keys.
 * Callers fill it through the setters before serializing. Nothing is checked or converted. With
 * Gson's default settings, any field left null is omitted from the JSON.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

public class TotalBannerRequest {
	@SerializedName("ageCd")
	private String ageCd;
	@SerializedName("appId")
	private String appId = "01";
	@SerializedName("areaCd")
	private String areaCd;
	@SerializedName("bcrcBltnTgtCd")
	private String bcrcBltnTgtCd;
	@SerializedName("blthSno")
	private String blthSno;
	@SerializedName("bnrKndMngNo")
	private String bnrKndMngNo;
	@SerializedName("cls")
	private String cls;
	@SerializedName("gndrCd")
	private String gndrCd;
	@SerializedName("latlAcmtDt")
	private String latlAcmtDt;
	@SerializedName("mbrId")
	private String mbrId;
	@SerializedName("os")
	private String os;
	@SerializedName("pymBltnTgtCd")
	private String pymBltnTgtCd;
	@SerializedName("tclmBltnTgtCd")
	private String tclmBltnTgtCd;

	/**
	 * Leaves every field except appId null. Gson also builds instances through this constructor,
	 * so the "01" default still applies when the JSON lacks that key.
	 */
	public TotalBannerRequest() {

	}

	public String getAgeCd() {
		return this.ageCd;
	}

	public String getAppId() {
		return this.appId;
	}

	public String getAreaCd() {
		return this.areaCd;
	}

	public String getBcrcBltnTgtCd() {
		return this.bcrcBltnTgtCd;
	}

	public String getBlthSno() {
		return this.blthSno;
	}

	public String getBnrKndMngNo() {
		return this.bnrKndMngNo;
	}

	public String getCls() {
		return this.cls;
	}

	public String getGndrCd() {
		return this.gndrCd;
	}

	public String getLatlAcmtDt() {
		return this.latlAcmtDt;
	}

	public String getMbrId() {
		return this.mbrId;
	}

	public String getOs() {
		return this.os;
	}

	public String getPymBltnTgtCd() {
		return this.pymBltnTgtCd;
	}

	public String getTclmBltnTgtCd() {
		return this.tclmBltnTgtCd;
	}

	public void setAgeCd(String ageCd) {
		this.ageCd = ageCd;
	}

	public void setAreaCd(String areaCd) {
		this.areaCd = areaCd;
	}

	public void setBcrcBltnTgtCd(String bcrcBltnTgtCd) {
		this.bcrcBltnTgtCd = bcrcBltnTgtCd;
	}

	public void setBlthSno(String blthSno) {
		this.blthSno = blthSno;
	}

	public void setBnrKndMngNo(String bnrKndMngNo) {
		this.bnrKndMngNo = bnrKndMngNo;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public void setGndrCd(String gndrCd) {
		this.gndrCd = gndrCd;
	}

	public void setLatlAcmtDt(String latlAcmtDt) {
		this.latlAcmtDt = latlAcmtDt;
	}

	public void setMbrId(String mbrId) {
		this.mbrId = mbrId;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setPymBltnTgtCd(String pymBltnTgtCd) {
		this.pymBltnTgtCd = pymBltnTgtCd;
	}

	public void setTclmBltnTgtCd(String tclmBltnTgtCd) {
		this.tclmBltnTgtCd = tclmBltnTgtCd;
	}
}
