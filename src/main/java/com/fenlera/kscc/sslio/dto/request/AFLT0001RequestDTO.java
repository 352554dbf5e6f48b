package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of AFLT0001, as the calling instance sets it.
 */
public class AFLT0001RequestDTO implements RequestDTO.Request {

	public String mbrsCardNo;
	public String mbrsCardStaCd;
	public String mbrsPrdId;
	public String tmcrNo;
}
