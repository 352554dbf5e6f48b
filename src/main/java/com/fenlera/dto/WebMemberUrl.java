/*
 * Holds two URLs read from snake_case JSON keys and exposed through camel-case accessors.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebMemberUrl implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Gson reads and writes these fields directly, so renaming the accessors never changes the
	 * JSON keys.
	 */
	@SerializedName("web_incoming_url")
	private String web_incoming_url;
	@SerializedName("web_member_url")
	private String web_member_url;

	public WebMemberUrl() {

	}

	public String getWebIncomingUrl() {
		return web_incoming_url;
	}

	public String getWebMemberUrl() {
		return web_member_url;
	}

	public void setWebIncomingUrl(String web_incoming_url) {
		this.web_incoming_url = web_incoming_url;
	}

	public void setWebMemberUrl(String web_member_url) {
		this.web_member_url = web_member_url;
	}
}
