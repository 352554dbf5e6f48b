package com.zenvitec.point.api;

/** A failed point API call: the HTTP status (0 when the server was not reached) and the body. */
public class ApiException extends Exception {
	private final int code;

	public ApiException(int code, String message) {
		super(code + ": " + message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
