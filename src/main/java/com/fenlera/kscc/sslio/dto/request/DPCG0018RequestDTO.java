/*
 * Gathers seven string values for a request on issued and gifted transport card transactions, set
 * one by one through setters that store their argument as given.
 */
package com.fenlera.kscc.sslio.dto.request;

public class DPCG0018RequestDTO implements RequestDTO.Request {

	/** 이슈  교통카드 거래번호 */
	private String afltTrdNo;
	/** 이슈 선물 교통카드 거래번호 */
	private String afltGiftTrdNo;
	/** 전화번호 */
	private String mbphNo;
	/** 교통사업자 코드 */
	private String tmcrNo;
	/** 지불수단유형코드 */
	private String pymMnsTypCd;
	/** 잔액 */
	private String chgAmt;
	/** 난수값 */
	private String unicId;
	
	/**
	 * Only setters are declared, so callers can fill the fields but this class has no method that
	 * hands them back.
	 */
	public void setAfltGiftTrdNo(String afltGiftTrdNo) {
		this.afltGiftTrdNo = afltGiftTrdNo;
	}
	public void setAfltTrdNo(String afltTrdNo) {
		this.afltTrdNo = afltTrdNo;
	}
	public void setChgAmt(String chgAmt) {
		this.chgAmt = chgAmt;
	}
	public void setMbphNo(String mbphNo) {
		this.mbphNo = mbphNo;
	}
	public void setPymMnsTypCd(String pymMnsTypCd) {
		this.pymMnsTypCd = pymMnsTypCd;
	}
	public void setTmcrNo(String tmcrNo) {
		this.tmcrNo = tmcrNo;
	}
	public void setUnicId(String unicId) {
		this.unicId = unicId;
	}

	
	
}
