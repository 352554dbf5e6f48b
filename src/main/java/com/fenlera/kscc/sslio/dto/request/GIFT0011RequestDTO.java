/*
 * Holds five String fields and two int fields for a GIFT0011 request; setters assign without
 * checks and getters return the stored values.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of GIFT0011, as the calling instance sets it.
 */
public class GIFT0011RequestDTO implements RequestDTO.Request {

	private String mbphNo;
	private String mrkgUserId;
	/**
	 * page and searchCnt are primitives, so unset they read 0, not null, and negative values are
	 * accepted.
	 */
	private int page;
	private int searchCnt;
	private String searchDvsCd;
	private String tmcrNo;
	private String unicId;

	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMrkgUserId() { return mrkgUserId; }
	public void setMrkgUserId(String mrkgUserId) { this.mrkgUserId = mrkgUserId; }
	public int getPage() { return page; }
	public void setPage(int page) { this.page = page; }
	/**
	 * searchCnt and searchDvsCd have setters only, so neither can be read back through this class.
	 */
	public void setSearchCnt(int searchCnt) { this.searchCnt = searchCnt; }
	public void setSearchDvsCd(String searchDvsCd) { this.searchDvsCd = searchDvsCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
