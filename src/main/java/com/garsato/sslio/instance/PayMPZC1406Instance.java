/*
 * Sends the MPZC1406 request, which pairs caller-supplied member and login values with device
 * details gathered from the base class. execute() copies the arguments onto a new DTO after the
 * default fields. It fills deviceInfo from the model, OS, app version and carrier getters, then
 * sends the request. onResponse() decodes the reply and calls the listener's success or error
 * method by result code.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1406Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1406Response;

/**
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1406
 */
public class PayMPZC1406Instance extends PayAPIInstance {
	private PayMPZC1406Request m_reqDto = null;
	
	public PayMPZC1406Instance() {}
	
	public PayMPZC1406Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1406, listener);
	}
	
	/**
	 * @param intgMbrsId	통합회원ID
	 * @param intgMbrsYn	통합회원여부
	 * @param newMbrsYn		신규회원여부
	 * @param lgnPwd		로그인 비밀번호
	 * @param token			token
	 * @param keypadType	키패드유형코드
	 * @param instsAid		단말 AID
	 */
	public void execute(String intgMbrsId, String intgMbrsYn, String newMbrsYn, String lgnPwd, String token, String keypadType, String instsAid) {
		m_reqDto = new PayMPZC1406Request();
		setDefaultReqBody(m_reqDto);
		m_reqDto.intgMbrsId = intgMbrsId;
		m_reqDto.intgMbrsYn = intgMbrsYn;
		m_reqDto.newMbrsYn = newMbrsYn;
		// The password and token strings are placed on the DTO exactly as received.
		m_reqDto.lgnPwd = lgnPwd;
		m_reqDto.token = token;
		m_reqDto.keypadType = keypadType;
		// instsAid is the only device field taken from the caller; the rest are read from the
		// device here.
		m_reqDto.deviceInfo.instsAid  = instsAid;
		m_reqDto.deviceInfo.mdlNm  = getModelName();
		m_reqDto.deviceInfo.osNm  = getOSName();
		// String concatenation converts the getOSVer() result into text for osVer.
		m_reqDto.deviceInfo.osVer  = "" + getOSVer();
		m_reqDto.deviceInfo.moappVer = getAppVersion();
		m_reqDto.deviceInfo.tlcmCd  = getTlcmCd();
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1406Response resDto = getGson().fromJson(resJson, PayMPZC1406Response.class);
		if(resDto != null && resDto.resbody != null && getApiListener() != null) {
			resDto.serviceId = getServiceID();
			if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
				getApiListener().onPayAPISuccess(resDto);
			} else {
				getApiListener().onPayAPIError(getServiceID(), resDto.rescode, resDto.resmessage);
			}
		} else {
			PayErrorResponse errorDto = getGson().fromJson(resJson, PayErrorResponse.class);
			getApiListener().onPayAPIError(getServiceID(), errorDto.getCode(), errorDto.getMessage());
		}
	}
	
	
}
