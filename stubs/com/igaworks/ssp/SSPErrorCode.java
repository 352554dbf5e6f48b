// Stand-in for the IGAWorks SSP SDK (com.igaworks.ssp, not served by the registry); members the IGAWorks providers call. 
package com.igaworks.ssp;

public class SSPErrorCode {
	public static final int NO_AD = 1;
	private final int errorCode;
	private final String errorMessage;

	public SSPErrorCode(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
