/*
 * Builds an ACRY_0003 request from the base class's card, phone and serial values plus a load
 * result and an account transaction number, sends it with connectServer(false), and passes the
 * parsed reply to the listener. The request stays in a field between execute() and callback(), so
 * callback() sends only what the latest execute() built. A reply that cannot be parsed, or that
 * has no body, is reported through the error DTO; otherwise the success flag and response code
 * decide the outcome.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.ACRY0003RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ACRY0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class ACRY0003Instance extends ConnectionInstance {

	/**
	 * Shared by execute() and callback(); stays null until execute() runs.
	 */
	private ACRY0003RequestDTO m_reqDto = null;
	
	public ACRY0003Instance() {
	}
	
	public ACRY0003Instance(Context context, APIInstance.OnConnectionListener conListener) {

		super(context, APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0003, true, conListener);
	}

	public ACRY0003Instance(Context context, String strPartnerCd, String strPartnerKey, APIInstance.OnConnectionListener conListener) {

		super(context, strPartnerCd, strPartnerKey, APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0003, true, conListener);
	}
	
	@Override
	public void callback() {

		request(m_reqDto);
	}
	
	/**
	 * T마니 계좌별 거래내역 조회 서비스를 호출 합니다.
	 * @param uLoadRst 충전결과
	 * @param acntRyTrdNo 계좌연체거래번호
	 * @see #onResponse(String) 
	 */
	public void execute(final String uLoadRst, final String acntRyTrdNo) {
		
		m_reqDto = new ACRY0003RequestDTO();

		// Request Data setting
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setULoadRst(uLoadRst);
		m_reqDto.setAcntRyTrdNo(acntRyTrdNo);

		connectServer(false);
	}
	
	@Override
	public void onResponse(String strResponse) {

		ACRY0003ResponseDTO response = getGson().fromJson(strResponse, ACRY0003ResponseDTO.class);
		
		if (response == null || response.getResponse() == null || getConnectionListener() == null) {
			// No listener to report to
			if (getConnectionListener() == null) {
				return;
			}

			// Read again as an error body because the normal shape was missing.
			ErrorResponseDTO errorRes = getGson().fromJson(strResponse, ErrorResponseDTO.class);

			getConnectionListener().onConnectionError(getEAPI(), errorRes.getCode(), errorRes.getMessage() );
			return;
		}
		
		response.setCmd(getEAPI());
		
		// For example, success "true" with RSP_CD_SUCCESS goes to onConnectionSuccess with an
		// empty first argument; any other code goes to the error path.
		if (TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
			
			getConnectionListener().onConnectionSuccess("", response);
		} else {
			
			// The server's own response code and message are passed through unchanged, with the
			// API code as the first argument.
			getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
		}
	}
}
