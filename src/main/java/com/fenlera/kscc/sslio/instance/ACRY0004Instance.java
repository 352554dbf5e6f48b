/*
 * Sends the ACRY_0004 query and reports the reply to the connection listener. Its request holds
 * only the card number, phone number and serial number read from the base class. execute() fills
 * and stores the request, then calls connectServer(false), and callback() sends the stored object.
 * The reply is parsed with Gson and split into a success or an error by the success flag and the
 * response code.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.ACRY0004RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ACRY0004ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class ACRY0004Instance extends ConnectionInstance {

	private ACRY0004RequestDTO m_reqDto = null;
	
	public ACRY0004Instance() {
	}
	
	public ACRY0004Instance(Context context, APIInstance.OnConnectionListener conListener) {

		super(context, APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0004, true, conListener);
	}

	public ACRY0004Instance(Context context, String strPartnerCd, String strPartnerKey, APIInstance.OnConnectionListener conListener) {

		super(context, strPartnerCd, strPartnerKey, APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0004, true, conListener);
	}
	
	@Override
	public void callback() {

		request(m_reqDto);
	}
	
	/**
	 * T마니 이체 연체대납 기본정보 조회 서비스를 호출 합니다.
	 * @see #onResponse(String) 
	 */
	public void execute() {
		
		// Recreated on each call, so a repeated execute() sends freshly read device values.
		m_reqDto = new ACRY0004RequestDTO();

		// Request Data setting
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());

		connectServer(false);
	}
	
	@Override
	public void onResponse(String strResponse) {

		ACRY0004ResponseDTO response = getGson().fromJson(strResponse, ACRY0004ResponseDTO.class);
		
		// A null listener wins over every other case: nothing is reported.
		if (response == null || response.getResponse() == null || getConnectionListener() == null) {
			// No listener to report to
			if (getConnectionListener() == null) {
				return;
			}

			ErrorResponseDTO errorRes = getGson().fromJson(strResponse, ErrorResponseDTO.class);

			getConnectionListener().onConnectionError(getEAPI(), errorRes.getCode(), errorRes.getMessage() );
			return;
		}
		
		// Tags the reply with this instance's API code before it goes to the listener.
		response.setCmd(getEAPI());
		
		// Success requires both the string "true" in success and a response code equal to
		// RSP_CD_SUCCESS.
		if (TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
			
			getConnectionListener().onConnectionSuccess("", response);
		} else {
			
			getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
		}
	}
}
