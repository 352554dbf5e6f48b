// Stand-in for the KakaoLink SDK (v1, not served by Maven Central); written from BrowserManager's calls only.
package com.kakao.network;

public class ErrorResult {
	private final int errorCode;
	private final String errorMessage;

	public ErrorResult(int errorCode, String errorMessage) { this.errorCode = errorCode; this.errorMessage = errorMessage; }

	public int getErrorCode() { return errorCode; }

	public String getErrorMessage() { return errorMessage; }

	@Override
	public String toString() { return "ErrorResult{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}"; }
}
