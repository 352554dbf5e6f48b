/*
 * Holds three text fields for MRKG0001 inside a RequestDTO envelope. RequestDTO.getRequest returns
 * only the Request marker type, so a reader must cast back to this class before these getters can
 * be called.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MRKG0001, as the calling instance sets it.
 */
public class MRKG0001RequestDTO implements RequestDTO.Request {

	private String mrkgUserId;
	private String tmcrNo;
	private String unicId;

	public String getMrkgUserId() { return mrkgUserId; }
	public void setMrkgUserId(String mrkgUserId) { this.mrkgUserId = mrkgUserId; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
