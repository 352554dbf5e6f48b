/*
 * Holds eight text fields for MRKG0002, to be placed in a RequestDTO as its request part. The
 * class applies no validation, so a field never set stays null and goes into the envelope as null.
 * It has no superclass shared with sibling DTOs, so a field that also appears there, such as
 * tmcrNo or unicId, must be changed in each class.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of MRKG0002, as the calling instance sets it.
 */
public class MRKG0002RequestDTO implements RequestDTO.Request {

	/**
	 * The five fields ending in Yn are plain Strings, not booleans. Any text is accepted,
	 * including null or empty, and the getter returns it unchanged.
	 */
	private String mrkgNgtRcvAgrmYn;
	private String mrkgRcvAgrmYn;
	private String mrkgUserId;
	private String msiSvcJoinYn;
	private String pbtrPymNtfcAgrmYn;
	private String pushOnffYn;
	private String tmcrNo;
	private String unicId;

	public String getMrkgNgtRcvAgrmYn() { return mrkgNgtRcvAgrmYn; }
	public void setMrkgNgtRcvAgrmYn(String mrkgNgtRcvAgrmYn) { this.mrkgNgtRcvAgrmYn = mrkgNgtRcvAgrmYn; }
	public String getMrkgRcvAgrmYn() { return mrkgRcvAgrmYn; }
	public void setMrkgRcvAgrmYn(String mrkgRcvAgrmYn) { this.mrkgRcvAgrmYn = mrkgRcvAgrmYn; }
	public String getMrkgUserId() { return mrkgUserId; }
	public void setMrkgUserId(String mrkgUserId) { this.mrkgUserId = mrkgUserId; }
	public String getMsiSvcJoinYn() { return msiSvcJoinYn; }
	public void setMsiSvcJoinYn(String msiSvcJoinYn) { this.msiSvcJoinYn = msiSvcJoinYn; }
	public String getPbtrPymNtfcAgrmYn() { return pbtrPymNtfcAgrmYn; }
	public void setPbtrPymNtfcAgrmYn(String pbtrPymNtfcAgrmYn) { this.pbtrPymNtfcAgrmYn = pbtrPymNtfcAgrmYn; }
	public String getPushOnffYn() { return pushOnffYn; }
	public void setPushOnffYn(String pushOnffYn) { this.pushOnffYn = pushOnffYn; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
