package com.obsavan.vcms.mobile.entity;

// The member the card is registered for.
public class UserInfo {
	private String userId;
	private String msisdn;
	private String email;
	private String birthday;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public void setMsisdn(String msisdn) { this.msisdn = msisdn; }
	public void setEmail(String email) { this.email = email; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
}
