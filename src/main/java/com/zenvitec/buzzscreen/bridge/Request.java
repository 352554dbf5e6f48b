/*
 * Immutable holder of a request code, its Bundle payload and the listener for the answer. onFail
 * receives one FailReason and onResponse receives the answer's Bundle. EncryptedRequest copies all
 * three fields from a Request.
 */
package com.zenvitec.buzzscreen.bridge;

import android.os.Bundle;

/**
 * A request sent with MsgSender: code, data and the listener of its answer.
 */
public class Request {
	public enum FailReason {
		SERVICE_NOT_CONNECTED,
		TEMPORARILY_DISCONNECTED,
		REQUEST_TIMEOUT,
		UNKNOWN_REQUEST,
		NOT_ACCEPTABLE,
	}

	public interface OnResponseListener {
		void onFail(FailReason reason);

		void onResponse(Bundle data);
	}

	private final int code;
	private final Bundle data;
	private final OnResponseListener listener;

	public Request(int code, Bundle data, OnResponseListener listener) {
		this.code = code;
		this.data = data;
		this.listener = listener;
	}

	public int getCode() {
		return code;
	}

	public Bundle getData() {
		return data;
	}

	public OnResponseListener getListener() {
		return listener;
	}
}
