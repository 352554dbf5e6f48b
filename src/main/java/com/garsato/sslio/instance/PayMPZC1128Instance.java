/*
 * Sends the MPZC1128 request carrying a registration number, user data, a token and a keypad type,
 * then reports the parsed reply. execute() assembles the request DTO on top of the default body
 * and sends it. onResponse() chooses between the success and error callbacks from the decoded
 * result code.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1128Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1128Response;

/**
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1128
 */
public class PayMPZC1128Instance extends PayAPIInstance {
	private PayMPZC1128Request m_reqDto = null;
	
	public PayMPZC1128Instance() {}
	
	public PayMPZC1128Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1128, listener);
	}
	
	/**
	 * @param krn			등록번호
	 * @param data			사용자정보data
	 * @param token			token
	 * @param keypadType	키패드 구분값
	 */
	public void execute(String krn, String data, String token, String keypadType) {
		m_reqDto = new PayMPZC1128Request();
		setDefaultReqBody(m_reqDto);
		// Arguments are stored as given; no checks for empty or null values are made here.
		m_reqDto.krn = krn;
		m_reqDto.data = data;
		m_reqDto.token = token;
		m_reqDto.keypadType = keypadType;
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1128Response resDto = getGson().fromJson(resJson, PayMPZC1128Response.class);
		if(resDto != null && resDto.resbody != null && getApiListener() != null) {
			resDto.serviceId = getServiceID();
			// TextUtils.equals does not throw on a null rescode, so a reply lacking a code goes to
			// onPayAPIError.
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
