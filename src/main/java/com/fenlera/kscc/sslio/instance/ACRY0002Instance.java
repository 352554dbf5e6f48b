/*
 * Builds an ACRY_0002 request from the base class's card, phone and serial values plus an
 * overdue-type code and an amount, sends it, and routes the parsed reply to the connection
 * listener. execute() stores the request and calls connectServer(false), and callback() later
 * sends that stored object, so execute() must come first.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.ACRY0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ACRY0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class ACRY0002Instance extends ConnectionInstance {

	/**
	 * Null until execute() runs; each execute() call replaces it.
	 */
	private ACRY0002RequestDTO m_reqDto = null;
	
	public ACRY0002Instance() {
	}
	
	public ACRY0002Instance(Context context, APIInstance.OnConnectionListener conListener) {

		super(context, APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0002, true, conListener);
	}

	public ACRY0002Instance(Context context, String strPartnerCd, String strPartnerKey, APIInstance.OnConnectionListener conListener) {

		super(context, strPartnerCd, strPartnerKey, APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0002, true, conListener);
	}
	
	@Override
	public void callback() {

		request(m_reqDto);
	}
	
	/**
	 * T마니 계좌별 이체한도 조회 서비스를 호출 합니다.
	 * @param ryDvsCd 연체구분코드
	 * @param reqAmt 요금
	 * @see #onResponse(String) 
	 */
	public void execute(final String ryDvsCd, final String reqAmt) {
		
		m_reqDto = new ACRY0002RequestDTO();

		// Request Data setting
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setRyDvsCd(ryDvsCd);
		m_reqDto.setReqAmt(reqAmt);

		connectServer(false);
	}
	
	@Override
	public void onResponse(String strResponse) {

		ACRY0002ResponseDTO response = getGson().fromJson(strResponse, ACRY0002ResponseDTO.class);
		
		// Three cases land here: an empty or unparsable reply, a missing inner response, or no
		// listener. Only the last case returns silently.
		if (response == null || response.getResponse() == null || getConnectionListener() == null) {
			// No listener to report to
			if (getConnectionListener() == null) {
				return;
			}

			ErrorResponseDTO errorRes = getGson().fromJson(strResponse, ErrorResponseDTO.class);

			getConnectionListener().onConnectionError(getEAPI(), errorRes.getCode(), errorRes.getMessage() );
			return;
		}
		
		// Tags the reply with this instance's API code before it is handed to the listener.
		response.setCmd(getEAPI());
		
		// TextUtils.equals treats a null success field as a mismatch with "true", so a reply
		// without that field is reported as an error.
		if (TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
			
			getConnectionListener().onConnectionSuccess("", response);
		} else {
			
			getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
		}
	}
}
