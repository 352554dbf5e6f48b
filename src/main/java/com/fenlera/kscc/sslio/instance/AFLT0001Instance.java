/*
 * Sends the AFLT_0001 request, whose four values come from the caller and are written straight
 * into the request's fields, then reports the parsed reply to the listener. Here the card number
 * is passed in rather than read from the base class, and no phone or serial number is set.
 * execute() stores the request and calls connectServer(false), and callback() sends it.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.AFLT0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.AFLT0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class AFLT0001Instance extends ConnectionInstance {

	/**
	 * Null until execute() runs; callback() sends this object.
	 */
	private AFLT0001RequestDTO mReqDto = null;

	/**
	 * The only constructor, so this instance always carries a context and a listener.
	 */
	public AFLT0001Instance(final Context c, final APIInstance.OnConnectionListener cl) {
		super(c, APIConstants.EAPI_CONST.EAPI_CONST_018_AFLT_0001, true, cl);
	}

	@Override
	public void callback() {
		request(mReqDto);
	}

	public void execute(final String tmcrNo,
						final String mbrsPrdId,
						final String mbrsCardNo,
						final String mbrsCardStaCd) {
		mReqDto = new AFLT0001RequestDTO();

		// Request Data setting
		mReqDto.tmcrNo = tmcrNo;
		mReqDto.mbrsPrdId = mbrsPrdId;
		mReqDto.mbrsCardNo = mbrsCardNo;
		mReqDto.mbrsCardStaCd = mbrsCardStaCd;

		connectServer(false);
	}

	@Override
	public void onResponse(final String strResponse) {

		final AFLT0001ResponseDTO resDto
			= getGson().fromJson(strResponse, AFLT0001ResponseDTO.class);

		// The same three failure cases as the return-based versions, written as an if/else
		// instead.
		if ((resDto == null)
			 || (resDto.getResponse() == null)
			 || (getConnectionListener() == null)) {

			if (getConnectionListener() == null) {
				return;
			}

			final ErrorResponseDTO errRes
				= getGson().fromJson(strResponse, ErrorResponseDTO.class);

			getConnectionListener().onConnectionError(getEAPI(), errRes.getCode(), errRes.getMessage());
		}
		else {
			// Reached only with a parsed body and a listener present.
			resDto.setCmd(getEAPI());

			if (TextUtils.equals(resDto.getSuccess(), "true")
				&& TextUtils.equals(resDto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
				getConnectionListener().onConnectionSuccess("", resDto);
			}
			else {
				getConnectionListener().onConnectionError(getEAPI(), resDto.getResponse().getRspCd(), resDto.getResponse().getRspMsg());
			}
		}
	}
}
