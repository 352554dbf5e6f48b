/*
 * Carries the request type, result code and payload that SEManagerConnection.onResultAPI receives.
 * Every factory call creates a new object and stores it in a static slot, so that slot refers to
 * the result created most recently.
 */
package com.cysanix.smarttouch.sem.tools.dao;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/** Result of an SE-manager request; getInstance() hands back the last one made. */
public class SEMResultData {
	private static SEMResultData sLast;
	private APITypeCode type;
	private APIResultCode resultCode;
	private Object data;

	/** A new, empty result, kept as the last one. */
	public static synchronized SEMResultData getInstance() {
		sLast = new SEMResultData();
		return sLast;
	}

	/**
	 * This goes through getInstance(), so the filled result also becomes sLast. The data is null
	 * for the issue and enable requests.
	 */
	public static SEMResultData getInstance(APITypeCode type, APIResultCode resultCode, Object data) {
		SEMResultData r = getInstance();
		r.type = type;
		r.resultCode = resultCode;
		r.data = data;
		return r;
	}

	public APITypeCode getType() {
		return type;
	}

	public void setType(APITypeCode type) {
		this.type = type;
	}

	public APIResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(APIResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// For example, "STD_TRP_REQUEST_ISSUE_TRANSPORTATION/0:success/null" for a successful
		// issue.
		return type + "/" + resultCode + "/" + data;
	}
}
