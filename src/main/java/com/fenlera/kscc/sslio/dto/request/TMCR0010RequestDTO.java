/*
 * Holds six text fields for TMCR0010 in a RequestDTO envelope. Each setter stores its argument
 * unchanged and each getter returns it, or null if never set.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TMCR0010, as the calling instance sets it.
 */
public class TMCR0010RequestDTO implements RequestDTO.Request {

	private String chgTrdNo;
	/**
	 * This class names the field loadRst, whereas other DTOs in this package use iLoadRst or
	 * uLoadRst. Values moved between them need an explicit mapping.
	 */
	private String loadRst;
	private String mbphNo;
	private String pltCardNo;
	private String tmcrNo;
	private String unicId;

	public String getChgTrdNo() { return chgTrdNo; }
	public void setChgTrdNo(String chgTrdNo) { this.chgTrdNo = chgTrdNo; }
	public String getLoadRst() { return loadRst; }
	public void setLoadRst(String loadRst) { this.loadRst = loadRst; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getPltCardNo() { return pltCardNo; }
	public void setPltCardNo(String pltCardNo) { this.pltCardNo = pltCardNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
