package com.cysanix.smarttouch.sem.tools.common;

/** Result of an SE-manager request. */
public enum APIResultCode {
	SUCCESS("0000", "success"),
	FAIL("9999", "fail");

	private final String code;
	private final String message;

	APIResultCode(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
