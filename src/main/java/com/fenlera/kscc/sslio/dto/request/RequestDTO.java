package com.fenlera.kscc.sslio.dto.request;

/**
 * Common envelope of every gateway request; the call's own data goes in request.
 */
public class RequestDTO {

	/** Marker for the call-specific part of the envelope. */
	public interface Request {
	}

	private String txId;
	private String bsnCd;
	private String locale;
	private String token;
	private String partnerCd;
	private String partnerKey;
	private Request request;

	public void setTxId(String txId) { this.txId = txId; }
	public void setBsnCd(String bsnCd) { this.bsnCd = bsnCd; }
	public void setLocale(String locale) { this.locale = locale; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public void setPartnerCd(String partnerCd) { this.partnerCd = partnerCd; }
	public void setPartnerKey(String partnerKey) { this.partnerKey = partnerKey; }
	public Request getRequest() { return request; }
	public void setRequest(Request request) { this.request = request; }
}
