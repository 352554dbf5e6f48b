/*
 * Carries card and transport settings as strings under capitalized JSON keys, which Gson maps onto
 * lowercase fields; for example, "ReciveYn" fills reciveYn. The fixed serialVersionUID keeps
 * Java-serialized instances readable while the field set is unchanged.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransportInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("AppGubun")
	private String appGubun;
	@SerializedName("CardInfo")
	private String cardInfo;
	@SerializedName("FirstFlag")
	private String firstFlag;
	@SerializedName("Purse")
	private String purse;
	@SerializedName("ReciveYn")
	private String reciveYn;
	@SerializedName("Transport")
	private String transport;
	
	/**
	 * Gson builds instances through this constructor, so every field whose key is absent from the
	 * JSON stays null.
	 */
	public TransportInfo() {
		
	}
	
	public String getAppGubun() {
		return this.appGubun;
	}
	
	public String getCardInfo() {
		return this.cardInfo;
	}
	
	public String getFirstFlag() {
		return this.firstFlag;
	}
	
	public String getPurse() {
		return this.purse;
	}
	
	public String getReciveYn() {
		return this.reciveYn;
	}
	
	public String getTransport() {
		return this.transport;
	}
	
	public void setAppGubun(String appGubun) {
		this.appGubun = appGubun;
	}
	
	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}
	
	public void setFirstFlag(String firstFlag) {
		this.firstFlag = firstFlag;
	}
	
	public void setPurse(String purse) {
		this.purse = purse;
	}
	
	public void setReciveYn(String reciveYn) {
		this.reciveYn = reciveYn;
	}
	
	public void setTransport(String transport) {
		this.transport = transport;
	}
}
