package com.fenlera.kscc.sslio.dto.response;

import com.fenlera.kscc.sslio.constants.APIConstants;

/**
 * Common part of every gateway reply. success is "true" on success; cmd is set by the instance
 * that parsed the reply and is not part of the JSON.
 */
public class ResponseDTO {
	private String success;
	private transient APIConstants.EAPI_CONST cmd;

	public String getSuccess() { return success; }
	public void setSuccess(String success) { this.success = success; }
	public APIConstants.EAPI_CONST getCmd() { return cmd; }
	public void setCmd(APIConstants.EAPI_CONST cmd) { this.cmd = cmd; }
}
