package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TMCR0007, as the calling instance sets it.
 */
public class TMCR0007RequestDTO implements RequestDTO.Request {

	private String intgMbrsId;

	public String getIntgMbrsId() { return intgMbrsId; }
	public void setIntgMbrsId(String intgMbrsId) { this.intgMbrsId = intgMbrsId; }
}
