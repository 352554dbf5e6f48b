/*
 * Holds four text fields for TRDR0016 in a RequestDTO envelope. Each value is stored and returned
 * unchanged, and unset fields stay null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0016, as the calling instance sets it.
 */
public class TRDR0016RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	private String pymMnsGrpCd;
	private String tmcrNo;
	private String unicId;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getPymMnsGrpCd() { return pymMnsGrpCd; }
	public void setPymMnsGrpCd(String pymMnsGrpCd) { this.pymMnsGrpCd = pymMnsGrpCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
