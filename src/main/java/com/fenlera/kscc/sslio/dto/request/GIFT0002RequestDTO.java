/*
 * Carries ten string values for a gift transport card request, from amounts and charge or lookup
 * results to payment type and marketing user, each behind a plain getter and setter; unset fields
 * stay null.
 */
package com.fenlera.kscc.sslio.dto.request;

public class GIFT0002RequestDTO implements RequestDTO.Request {

	private String giftTrdNo; //선물교통카드거래번호
	/**
	 * Amounts here and in svcUtam are plain text, so no numeric check happens.
	 */
	private String chgAmt; //잔액
	private String iLoadRst; //I충전결과
	private String svcUtam; //서비스금액
	private String mbphNo; //전화번호
	private String tmcrNo; //교통사업자
	private String pymMnsTypCd; //지불수단유형코드
	private String slctRst; //I조회결과
	private String mrkgUserId; //마케팅사용자ID
	private String unicId; //난수값
	
	public String getChgAmt() {
		return this.chgAmt;
	}
	
	public String getGiftTrdNo() {
		return this.giftTrdNo;
	}
	
	/**
	 * Under JavaBeans naming, this getter with setILoadRst yields the property ILoadRst, since the
	 * text after get starts with two capitals, so name-based mappers use that name rather than
	 * iLoadRst.
	 */
	public String getILoadRst() {
		return this.iLoadRst;
	}
	
	public String getMbphNo() {
		return this.mbphNo;
	}
	
	public String getMrkgUserId() {
		return this.mrkgUserId;
	}
	
	public String getPymMnsTypCd() {
		return this.pymMnsTypCd;
	}
	
	public String getSlctRst() {
		return this.slctRst;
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
	
	public void setGiftTrdNo(String giftTrdNo) {
		this.giftTrdNo = giftTrdNo;
	}

	public void setILoadRst(String iLoadRst) {
		this.iLoadRst = iLoadRst;
	}
	
	public void setMbphNo(String mbphNo) {
		this.mbphNo = mbphNo;
	}
	
	public void setMrkgUserId(String mrkgUserId) {
		this.mrkgUserId = mrkgUserId;
	}

	public void setPymMnsTypCd(String pymMnsTypCd) {
		this.pymMnsTypCd = pymMnsTypCd;
	}

	public void setSlctRst(String slctRst) {
		this.slctRst = slctRst;
	}
	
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
