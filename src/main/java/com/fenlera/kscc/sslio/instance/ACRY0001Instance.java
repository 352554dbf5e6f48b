/*
 * Sends the ACRY_0001 request and reports the parsed reply to the connection listener. The request
 * carries the card number, phone number and serial number read from the base class, plus ten
 * values supplied by the caller. execute() builds and stores the request object, then calls
 * connectServer(false), and callback() sends whatever request execute() stored last, so execute()
 * must run first. onResponse() parses the reply, tags it with the API code and hands it to the
 * listener as either a success or an error.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.ACRY0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ACRY0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class ACRY0001Instance extends ConnectionInstance {

	/**
	 * Null until execute() runs; each execute() replaces it, and callback() reads it.
	 */
	private ACRY0001RequestDTO m_reqDto = null;
	
	public ACRY0001Instance() {
	}
	
	public ACRY0001Instance(Context context, APIInstance.OnConnectionListener conListener) {

		super(context, APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0001, true, conListener);
	}

	/**
	 * Same as the two-argument constructor, but also hands the partner code and key to the
	 * superclass.
	 */
	public ACRY0001Instance(Context context, String strPartnerCd, String strPartnerKey, APIInstance.OnConnectionListener conListener) {

		super(context, strPartnerCd, strPartnerKey, APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0001, true, conListener);
	}
	
	@Override
	public void callback() {

		request(m_reqDto);
	}
	
	/**
	 * 이체 이체등록 서비스를 호출 합니다.
	 * @param ryAmt 수수료
	 * @param svcUtam 서비스 이용금액	
	 * @param iuLoadRst 정보이용충전결과	
	 * @param slctRst 선정결과	
	 * @param bnkCd 은행코드	
	 * @param acntCusName 계좌고객명	
	 * @param acntNo 계좌번호
	 * @param ryDvsCd 연체구분코드 
	 * @param acntEncCd 계좌암호화코드 
	 * @param encTgtDvsCd 암호화대상구분코드 
	 * @see #onResponse(String) 
	 */
	public void execute(final String ryAmt, final String svcUtam, final String iuLoadRst, final String slctRst, final String bnkCd, final String acntCusName, final String acntNo, final String ryDvsCd, final String acntEncCd, final String encTgtDvsCd) {
		
		// A fresh object per call keeps values from an earlier execute() out of this request.
		m_reqDto = new ACRY0001RequestDTO();

		// Request Data setting
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setRyAmt(ryAmt);
		m_reqDto.setSvcUtam(svcUtam);
		m_reqDto.setIuLoadRst(iuLoadRst);
		m_reqDto.setSlctRst(slctRst);
		m_reqDto.setBnkCd(bnkCd);
		m_reqDto.setAcntCusName(acntCusName);
		m_reqDto.setAcntNo(acntNo);
		m_reqDto.setRyDvsCd(ryDvsCd);
		m_reqDto.setAcntEncCd(acntEncCd);
		m_reqDto.setEncTgtDvsCd(encTgtDvsCd);

		connectServer(false);
	}
	
	@Override
	public void onResponse(String strResponse) {

		// Gson returns null for an empty reply string, so such a reply takes the error branch
		// below.
		ACRY0001ResponseDTO response = getGson().fromJson(strResponse, ACRY0001ResponseDTO.class);
		
		if (response == null || response.getResponse() == null || getConnectionListener() == null) {
			// No listener to report to
			if (getConnectionListener() == null) {
				return;
			}

			// The reply did not fit the normal shape, so it is read again as a plain error body
			// that carries a code and a message.
			ErrorResponseDTO errorRes = getGson().fromJson(strResponse, ErrorResponseDTO.class);

			getConnectionListener().onConnectionError(getEAPI(), errorRes.getCode(), errorRes.getMessage() );
			return;
		}
		
		response.setCmd(getEAPI());
		
		// Both tests must pass: a reply with success "true" but a response code other than
		// RSP_CD_SUCCESS is still reported as an error, using that code and message.
		if (TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
			
			getConnectionListener().onConnectionSuccess("", response);
		} else {
			
			getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
		}
	}
}
