/*
 * Holds eight text fields for TRDR0015, to be carried in a RequestDTO's request slot. Unlike most
 * sibling DTOs it has no tmcrNo field. Setters store values unchanged and every field starts null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TRDR0015, as the calling instance sets it.
 */
public class TRDR0015RequestDTO implements RequestDTO.Request {

	/**
	 * cardReqCtt, cardReqDvsCd and cardRspCtt are independent Strings. Nothing here pairs a
	 * request value with its response value.
	 */
	private String cardReqCtt;
	private String cardReqDvsCd;
	private String cardRspCtt;
	private String mbphMdlId;
	private String mbphNo;
	private String moappVer;
	private String unicId;
	/**
	 * mbphOsVer is declared last, outside the alphabetical order of the other fields. Declaration
	 * order has no effect on its setter.
	 */
	private String mbphOsVer;

	public void setCardReqCtt(String cardReqCtt) { this.cardReqCtt = cardReqCtt; }
	public void setCardReqDvsCd(String cardReqDvsCd) { this.cardReqDvsCd = cardReqDvsCd; }
	public void setCardRspCtt(String cardRspCtt) { this.cardRspCtt = cardRspCtt; }
	public String getMbphMdlId() { return mbphMdlId; }
	public void setMbphMdlId(String mbphMdlId) { this.mbphMdlId = mbphMdlId; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getMoappVer() { return moappVer; }
	public void setMoappVer(String moappVer) { this.moappVer = moappVer; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
	public void setMbphOsVer(String mbphOsVer) { this.mbphOsVer = mbphOsVer; }
}
