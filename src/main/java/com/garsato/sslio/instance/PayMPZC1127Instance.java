/*
 * Sends the MPZC1127 request built from seven caller-supplied strings and delivers the decoded
 * reply to the listener. execute() copies the arguments into a fresh request DTO after the default
 * fields and passes it to request(). onResponse() parses the JSON into the response DTO and tags
 * it with the service id. It then routes the DTO to the success or error callback by its result
 * code.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1127Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1127Response;

/**
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1127
 */
public class PayMPZC1127Instance extends PayAPIInstance {
	private PayMPZC1127Request m_reqDto = null;
	
	public PayMPZC1127Instance() {}
	
	public PayMPZC1127Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1127, listener);
	}
	
	/**
	 * 
	 * @param intgMbrsId	통합회원ID
	 * @param tmcrNo		단말기고유번호
	 * @param krn			등록번호
	 * @param data			사용자정보data
	 * @param token			token
	 * @param keypadType	키패드 구분값
	 * @param rgclDvsCd		등록구분코드
	 */
	public void execute(String intgMbrsId, String tmcrNo, String krn, String data, String token, String keypadType, String rgclDvsCd) {	
		m_reqDto = new PayMPZC1127Request();
		// Default fields are set before the caller's values. The arguments are then copied
		// unchanged, including any nulls.
		setDefaultReqBody(m_reqDto);
		m_reqDto.intgMbrsId = intgMbrsId;
		m_reqDto.tmcrNo = tmcrNo;
		m_reqDto.krn = krn;
		m_reqDto.data = data;
		m_reqDto.token = token;
		m_reqDto.keypadType = keypadType;
		m_reqDto.rgclDvsCd = rgclDvsCd;
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1127Response resDto = getGson().fromJson(resJson, PayMPZC1127Response.class);
		if(resDto != null && resDto.resbody != null && getApiListener() != null) {
			// The service id lets a listener shared by several APIs tell which call this DTO
			// answers.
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
