package com.cysanix.smarttouch.sem.tools.common;

/**
 * Result of an SE-manager request: a code (0 success, negative errors) and its message. Errors
 * the SE service or its server report come as new instances carrying their own code and message.
 */
public final class APIResultCode {
	public static final APIResultCode SUCCESS = new APIResultCode(0, "success");
	public static final APIResultCode ERROR_INVALID_PARAM = new APIResultCode(-1, "invalid parameter");
	public static final APIResultCode ERROR_INVALID_STID = new APIResultCode(-2, "invalid stId");
	public static final APIResultCode ERROR_INVALID_COMPONENT_STATE = new APIResultCode(-3, "component state is not connected");
	public static final APIResultCode ERROR_INVALID_SMARTCARD = new APIResultCode(-4, "smartcard is not available");
	public static final APIResultCode ERROR_COMPONENT_PERMISSION_FAIL = new APIResultCode(-5, "component permission denied");
	public static final APIResultCode ERROR_UNKNOWN = new APIResultCode(-99, "unknown error");

	private final int code;
	private final String message;

	public APIResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof APIResultCode && ((APIResultCode) o).code == code;
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return code + ":" + message;
	}
}
