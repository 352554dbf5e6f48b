package com.fenlera.kscc.sslio.dto.response;

/**
 * Data part of a Response envelope.
 */
public class ResultDTO {
	private boolean success;

	public boolean isSuccess() { return success; }
}
