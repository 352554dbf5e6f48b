/*
 * Sends the MPZC1411 request with a verification number, a request type code and a representative
 * flag, alongside device details. execute() builds the DTO on the default body, fills deviceInfo
 * from the base-class getters, adds the three arguments and sends it. onResponse() parses the
 * reply and reports it to the listener as a success or an error.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1411Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1411Response;

/**
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1411
 */
public class PayMPZC1411Instance extends PayAPIInstance {
	private PayMPZC1411Request m_reqDto = null;
	
	public PayMPZC1411Instance() {}
	
	public PayMPZC1411Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1411, listener);
	}
	
	/**
	 * @param prsnAuthVrfcNo	개인인증검증번호
	 * @param reqDvsCd			요청구분코드
	 * @param rprsYn			대표여부
	 */
	public void execute(String prsnAuthVrfcNo, String reqDvsCd, String rprsYn) {		
		m_reqDto = new PayMPZC1411Request();
		setDefaultReqBody(m_reqDto);
		// Device fields are read fresh from the base class on each call, so they describe the
		// device at the moment of the request.
		m_reqDto.deviceInfo.mdlNm  = getModelName();
		m_reqDto.deviceInfo.osNm  = getOSName();
		// osVer takes the getOSVer() result directly here, with no conversion to text.
		m_reqDto.deviceInfo.osVer  = getOSVer();
		m_reqDto.deviceInfo.moappVer = getAppVersion();
		m_reqDto.deviceInfo.tlcmCd  = getTlcmCd();
		m_reqDto.prsnAuthVrfcNo  = prsnAuthVrfcNo;
		m_reqDto.reqDvsCd  = reqDvsCd;
		m_reqDto.rprsYn  = rprsYn;
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1411Response resDto = getGson().fromJson(resJson, PayMPZC1411Response.class);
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
