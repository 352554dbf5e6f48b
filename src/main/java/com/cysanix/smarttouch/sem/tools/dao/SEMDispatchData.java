package com.cysanix.smarttouch.sem.tools.dao;

/** Progress reported by the SE manager while a request runs. */
public class SEMDispatchData {
	private final Object data;

	public SEMDispatchData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
