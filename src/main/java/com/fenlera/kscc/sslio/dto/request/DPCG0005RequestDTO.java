/*
 * Carries six string values for a request about an issued transport card, covering charge amount,
 * charge result and lookup result, each with a plain getter and setter; fields start null and no
 * setter checks its input.
 */
package com.fenlera.kscc.sslio.dto.request;

public class DPCG0005RequestDTO implements RequestDTO.Request {
	/**
	 * The amount is kept as text, so no numeric check or formatting happens here; whoever fills or
	 * reads it must handle that.
	 */
	private String chgAmt; //이슈교통카드_충전금액
	private String iuLoadRst; //이슈교통카드_충전결과
	private String mbphNo; //전화번호
	private String slctRst; //이슈교통카드_조회결과
	private String tmcrNo; //교통사업자
	private String unicId; //UUID 
	
		
	public String getChgAmt() {
		return this.chgAmt;
	}
	
	public String getIuLoadRst() {
		return this.iuLoadRst;
	}
	
	public String getMbphNo() {
		return this.mbphNo;
	}
	
	public String getSlctRst() {
		return this.slctRst;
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

	public void setIuLoadRst(String iuLoadRst) {
		this.iuLoadRst = iuLoadRst;
	}

	public void setMbphNo(String mbphNo) {
		this.mbphNo = mbphNo;
	}

	public void setSlctRst(String slctRst) {
		this.slctRst = slctRst;
	}

	public void setTmcrNo(String tmcrNo) {
		this.tmcrNo = tmcrNo;
	}
	
	public void setUnicId(String unicId) {
		this.unicId = unicId;
	}
	
}
