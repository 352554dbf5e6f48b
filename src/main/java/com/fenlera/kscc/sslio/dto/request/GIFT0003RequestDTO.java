/*
 * Holds six string values for a gift transaction request: gift transaction number, phone number,
 * operator, marketing user, amount and random value, each read and written through a plain
 * accessor with no checks.
 */
package com.fenlera.kscc.sslio.dto.request;

public class GIFT0003RequestDTO implements RequestDTO.Request {

	private String giftTrdNo; //이슈선물거래번호
	private String mbphNo; //전화번호
	private String tmcrNo; //교통사업자
	private String mrkgUserId; //마케팅사용자ID
	private String chgAmt; //잔액
	private String unicId; //난수값

	public String getChgAmt() {
		return this.chgAmt;
	}
	
	public String getGiftTrdNo() {
		return this.giftTrdNo;
	}
	
	public String getMbphNo() {
		return this.mbphNo;
	}
	
	public String getMrkgUserId() {
		return this.mrkgUserId;
	}
	
	public String getTmcrNo() {
		return this.tmcrNo;
	}
	
	public String getUnicId() {
		return this.unicId;
	}

	/**
	 * Stores the amount as text exactly as passed; null or non-numeric input is accepted.
	 */
	public void setChgAmt(String chgAmt) {
		this.chgAmt = chgAmt;
	}
	
	public void setGiftTrdNo(String giftTrdNo) {
		this.giftTrdNo = giftTrdNo;
	}

	public void setMbphNo(String mbphNo) {
		this.mbphNo = mbphNo;
	}	
	
	public void setMrkgUserId(String mrkgUserId) {
		this.mrkgUserId = mrkgUserId;
	}
	
	public void setTmcrNo(String tmcrNo) {
		this.tmcrNo = tmcrNo;
	}
	
	public void setUnicId(String unicId) {
		this.unicId = unicId;
	}

}
