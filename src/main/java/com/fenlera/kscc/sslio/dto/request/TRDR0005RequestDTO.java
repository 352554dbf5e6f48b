/*
 * Holds nine text fields for TRDR0005, to be carried as a RequestDTO's request part. It has the
 * same fields as TRDR0004 plus listCnt and page. Nothing is parsed, so paging values stay text and
 * unset fields stay null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0005, as the calling instance sets it.
 */
public class TRDR0005RequestDTO implements RequestDTO.Request {

	private String endDt;
	/**
	 * listCnt and page are Strings, not ints. No range check runs, so "0", "-1" or "" are all
	 * accepted as is.
	 */
	private String listCnt;
	private String mbphNo;
	private String moappVer;
	private String page;
	private String reqTyp;
	private String sttDt;
	private String tmcrNo;
	private String unic;

	public String getEndDt() { return endDt; }
	public void setEndDt(String endDt) { this.endDt = endDt; }
	public void setListCnt(String listCnt) { this.listCnt = listCnt; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMoappVer() { return moappVer; }
	public void setMoappVer(String moappVer) { this.moappVer = moappVer; }
	public String getPage() { return page; }
	public void setPage(String page) { this.page = page; }
	public String getReqTyp() { return reqTyp; }
	public void setReqTyp(String reqTyp) { this.reqTyp = reqTyp; }
	public String getSttDt() { return sttDt; }
	public void setSttDt(String sttDt) { this.sttDt = sttDt; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
}
