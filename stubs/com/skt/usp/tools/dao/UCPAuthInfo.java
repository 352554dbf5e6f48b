// Stand-in for SKT's UCP (USIM platform) client SDK (outside): whether this USIM may use UCP
// (NFC transit/payment) and why not.
package com.skt.usp.tools.dao;

public class UCPAuthInfo {
	private final boolean mAuthResult;
	private final String mCode;
	private final String mMsg;

	public UCPAuthInfo(boolean authResult, String code, String msg) {
		mAuthResult = authResult;
		mCode = code;
		mMsg = msg;
	}

	public boolean isAuthResult() {
		return mAuthResult;
	}

	public String getAuthResult_code() {
		return mCode;
	}

	public String getAuthResult_msg() {
		return mMsg;
	}
}
