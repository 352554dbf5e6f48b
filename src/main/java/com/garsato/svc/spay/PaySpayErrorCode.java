package com.garsato.svc.spay;

import android.util.SparseArray;

/**
 * Names for the Samsung Pay status and error codes that PaySpayHelper acts on, for logs and the
 * error page.
 */
public class PaySpayErrorCode {
	private static PaySpayErrorCode sInstance;
	private final SparseArray<String> names = new SparseArray<>();

	public static synchronized PaySpayErrorCode getInstance() {
		if (sInstance == null) {
			sInstance = new PaySpayErrorCode();
		}
		return sInstance;
	}

	private PaySpayErrorCode() {
		names.put(0, "NOT_SUPPORTED");
		names.put(1, "NOT_READY");
		names.put(2, "READY");
		names.put(3, "STATUS_UNKNOWN");
		names.put(-351, "APP_NOT_INSTALLED");
		names.put(-356, "SETUP_NOT_COMPLETED");
		names.put(-357, "APP_NEED_TO_UPDATE");
	}

	public String getErrorCodeName(int code) {
		return names.get(code, "UNKNOWN");
	}
}
