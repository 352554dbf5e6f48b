/*
 * Holds one tag record read from JSON by Gson. Each field is bound to the identical upper-case key
 * through @SerializedName, so renaming a Java field leaves the wire format unchanged, while
 * editing an annotation value changes which key is read. Every value is kept as a String except
 * ORD_NO, which Gson reads as an int. TagCheckRes carries one of these as its param payload, and
 * both classes can go through Java serialization.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tag List Item Data
 */
public class TagCheckItem implements Serializable
{
	/**
	 * Fixed stream identifier; changing it makes objects serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2640435815633241896L;
	@SerializedName ("REGDATE")			private String REGDATE;
	@SerializedName ("ENDDATE")			private String ENDDATE;
	/**
	 * Being a primitive int, this stays 0 when the JSON omits ORD_NO, and a non-numeric value
	 * makes Gson throw JsonSyntaxException instead of storing text.
	 */
	@SerializedName ("ORD_NO")			private int	   ORD_NO;
	@SerializedName ("STARTDATE")		private String STARTDATE;
	@SerializedName ("RNUM")			private String RNUM;
	@SerializedName ("REG_DH")			private String REG_DH;
	@SerializedName ("SEQ")				private String SEQ;
	@SerializedName ("TITLE")			private String TITLE;
	@SerializedName ("TAG_VERSION")		private String TAG_VERSION;
	@SerializedName ("UP_DH")			private String UP_DH;
	@SerializedName ("TAG_NM")			private String TAG_NM;
	@SerializedName ("USE_YN")			private String USE_YN;
	@SerializedName ("TAG_NO")			private String TAG_NO;
	@SerializedName ("INTERVAL")		private String INTERVAL;
	@SerializedName ("DESCRIPTION")		private String DESCRIPTION;
	@SerializedName ("TAG_VALUE")		private String TAG_VALUE;
	@SerializedName ("IMG_URL")			private String IMG_URL;
	@SerializedName ("EVENT_URL")		private String EVENT_URL;
	/**
	 * FROM, TO and INTERVAL have getters but no setters here, so their values arrive only through
	 * Gson, which writes private fields by reflection.
	 */
	@SerializedName ("FROM")			private String FROM;
	@SerializedName ("TO")				private String TO;
	@SerializedName ("PLATFORM")		private String PLATFORM;
	@SerializedName ("TAG_DESC")		private String TAG_DESC;


	/**
	 * Returns the class-wide serialization constant, the same value regardless of instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public String getENDDATE() {
		return ENDDATE;
	}
	public String getEVENT_URL() {
		return EVENT_URL;
	}
	public String getFROM() {
		return FROM;
	}
	public String getIMG_URL() {
		return IMG_URL;
	}
	public String getINTERVAL() {
		return INTERVAL;
	}
	/**
	 * Cannot return null; an absent key and an explicit 0 both read back as 0.
	 */
	public int getORD_NO() {
		return ORD_NO;
	}
	public String getPLATFORM() {
		return PLATFORM;
	}
	public String getREGDATE() {
		return REGDATE;
	}
	public String getREG_DH() {
		return REG_DH;
	}
	public String getRNUM() {
		return RNUM;
	}
	public String getSEQ() {
		return SEQ;
	}
	public String getSTARTDATE() {
		return STARTDATE;
	}
	public String getTAG_DESC() {
		return TAG_DESC;
	}
	public String getTAG_NM() {
		return TAG_NM;
	}
	public String getTAG_NO() {
		return TAG_NO;
	}
	public String getTAG_VALUE() {
		return TAG_VALUE;
	}
	public String getTAG_VERSION() {
		return TAG_VERSION;
	}
	public String getTITLE() {
		return TITLE;
	}
	public String getTO() {
		return TO;
	}
	public String getUP_DH() {
		return UP_DH;
	}
	public String getUSE_YN() {
		return USE_YN;
	}
	/**
	 * Each setter stores its argument as given, null included, with no format or range check, so
	 * values set here are exactly what a later Gson toJson writes out.
	 */
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public void setENDDATE(String eNDDATE) {
		ENDDATE = eNDDATE;
	}
	public void setEVENT_URL(String eVENT_URL) {
		EVENT_URL = eVENT_URL;
	}
	public void setIMG_URL(String iMG_URL) {
		IMG_URL = iMG_URL;
	}
	public void setORD_NO(int oRD_NO) {
		ORD_NO = oRD_NO;
	}
	public void setPLATFORM(String pLATFORM) {
		PLATFORM = pLATFORM;
	}
	public void setREGDATE(String rEGDATE) {
		REGDATE = rEGDATE;
	}
	public void setREG_DH(String rEG_DH) {
		REG_DH = rEG_DH;
	}
	public void setRNUM(String rNUM) {
		RNUM = rNUM;
	}
	public void setSEQ(String sEQ) {
		SEQ = sEQ;
	}
	public void setSTARTDATE(String sTARTDATE) {
		STARTDATE = sTARTDATE;
	}
	public void setTAG_DESC(String tAG_DESC) {
		TAG_DESC = tAG_DESC;
	}
	public void setTAG_NM(String tAG_NM) {
		TAG_NM = tAG_NM;
	}
	public void setTAG_NO(String tAG_NO) {
		TAG_NO = tAG_NO;
	}
	public void setTAG_VALUE(String tAG_VALUE) {
		TAG_VALUE = tAG_VALUE;
	}
	public void setTAG_VERSION(String tAG_VERSION) {
		TAG_VERSION = tAG_VERSION;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public void setUP_DH(String uP_DH) {
		UP_DH = uP_DH;
	}
	public void setUSE_YN(String uSE_YN) {
		USE_YN = uSE_YN;
	}


}
