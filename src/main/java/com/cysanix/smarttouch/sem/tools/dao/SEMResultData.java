package com.cysanix.smarttouch.sem.tools.dao;

import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/** Result of an SE-manager request; the last one is kept. */
public class SEMResultData {
	private static SEMResultData sLast;
	private final APITypeCode type;
	private final APIResultCode resultCode;
	private final Object data;

	public SEMResultData(APITypeCode type, APIResultCode resultCode, Object data) {
		this.type = type;
		this.resultCode = resultCode;
		this.data = data;
		sLast = this;
	}

	public static SEMResultData getInstance() {
		return sLast;
	}

	public APITypeCode getType() {
		return type;
	}

	public APIResultCode getResultCode() {
		return resultCode;
	}

	public Object getData() {
		return data;
	}

	@Override
	public String toString() {
		return type + "/" + resultCode + "/" + data;
	}
}
