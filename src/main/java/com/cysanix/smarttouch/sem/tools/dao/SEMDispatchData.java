/*
 * Mutable holder for a request's type, status and message, with fields null until they are set.
 */
package com.cysanix.smarttouch.sem.tools.dao;

import com.cysanix.smarttouch.sem.tools.common.APITypeCode;

/** Progress reported by the SE manager while a request runs. */
public class SEMDispatchData {
	private APITypeCode type;
	private String status;
	private String message;

	/**
	 * Each call returns a new, empty object.
	 */
	public static SEMDispatchData getInstance() {
		return new SEMDispatchData();
	}

	public APITypeCode getType() {
		return type;
	}

	public void setType(APITypeCode type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
