/*
 * Holds eight string values for a gift cancellation request, including the gift transaction
 * number, cancel type code, marketing user, service amount and remaining amount, each with a
 * getter and setter; nothing is validated and unset fields stay null.
 */
package com.fenlera.kscc.sslio.dto.request;

public class GIFT0009RequestDTO implements RequestDTO.Request {

	private String giftTrdNo; //이슈선물거래번호
	private String giftCancDvsCd; //선물취소구분코드
	private String mrkgUserId; //마케팅사용자ID
	private String mbphNo; //전화번호
	private String tmcrNo; //교통사업자
	private String svcUtam; //서비스금액
	private String chgAmt; //잔액
	private String unicId; //난수값
	
	public String getChgAmt() {
		return this.chgAmt;
	}
 
	public String getGiftCancDvsCd() {
		return this.giftCancDvsCd;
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
	
	public String getSvcUtam() {
		return this.svcUtam;
	}
	
	public String getTmcrNo() {
		return this.tmcrNo;
	}
	
	public String getUnicId() {
		return this.unicId;
	}

	public void setChgAmt(String chgAmt) {
		this.chgAmt = chgAmt;
	}

	/**
	 * The cancel type code is stored as given; this class does not check it against any set of
	 * codes.
	 */
	public void setGiftCancDvsCd(String giftCancDvsCd) {
		this.giftCancDvsCd = giftCancDvsCd;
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

	/**
	 * Service amount and chgAmt are kept as text with no numeric parsing.
	 */
	public void setSvcUtam(String svcUtam) {
		this.svcUtam = svcUtam;
	}
	
	public void setTmcrNo(String tmcrNo) {
		this.tmcrNo = tmcrNo;
	}
	
	public void setUnicId(String unicId) {
		this.unicId = unicId;
	}

}
