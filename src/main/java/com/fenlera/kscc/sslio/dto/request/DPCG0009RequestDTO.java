/*
 * Holds the phone number, transport operator code and random value for a request as strings, each
 * with a getter and a setter that stores its argument unchanged.
 */
package com.fenlera.kscc.sslio.dto.request;

public class DPCG0009RequestDTO implements RequestDTO.Request {
	//전화 번호
	private String mbphNo;
	//교통사업자 코드
	private String tmcrNo;
	//난수값
	private String unicId; 
	
	public String getMbphNo() {
		return this.mbphNo;
	}
	public String getTmcrNo() {
		return this.tmcrNo;
	}
	
	public String getUnicId() {
		return this.unicId;
	}

	public void setMbphNo(String mbphNo) {
		this.mbphNo = mbphNo;
	}

	public void setTmcrNo(String tmcrNo) {
		this.tmcrNo = tmcrNo;
	}
	
	public void setUnicId(String unic) {
		this.unicId = unic;
	}
}
