/*
 * Carries the transaction number, charge result, phone number, operator and random value of a gift
 * charge-result request as strings, each with a getter and a setter that stores its argument in
 * the field.
 */
package com.fenlera.kscc.sslio.dto.request;

public class GIFT0008RequestDTO implements RequestDTO.Request {

	private String chgTrdNo; //거래번호
	private String loadRst; //충전결과
	private String mbphNo; //전화번호
	private String tmcrNo; //교통사업자
	private String unicId; //난수값
	
	public String getChgTrdNo() {
		return this.chgTrdNo;
	}
	public String getLoadRst() {
		return this.loadRst;
	}
	
	public String getMbphNo() {
		return this.mbphNo;
	}
	
	public String getTmcrNo() {
		return this.tmcrNo;
	}
	
	public String getUnicId() {
		return this.unicId;
	}
	
	public void setChgTrdNo(String chgTrdNo) {
		this.chgTrdNo = chgTrdNo;
	}

	/**
	 * Any string, including null, is accepted as the result.
	 */
	public void setLoadRst(String loadRst) {
		this.loadRst = loadRst;
	}
	
	public void setMbphNo(String mbphNo) {
		this.mbphNo = mbphNo;
	}	
	
	public void setTmcrNo(String tmcrNo) {
		this.tmcrNo = tmcrNo;
	}
	
	public void setUnicId(String unicId) {
		this.unicId = unicId;
	}

}
