/*
 * Calls the MPZC1312 API with only the default request body and forwards the parsed reply.
 * execute() builds and sends the request. onResponse() parses the JSON and tags the DTO with the
 * service id. It then routes the DTO to onPayAPISuccess or onPayAPIError by comparing rescode with
 * RSP_CD_SUCCESS.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1312Response;

/**
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1312
 */
public class PayMPZC1312Instance extends PayAPIInstance {
	private PayBaseRequest m_reqDto = null;
	
	public PayMPZC1312Instance() {}
	
	public PayMPZC1312Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1312, listener);
	}
	
	public void execute() {		
		// A new DTO is built on every call, replacing the previous one held in m_reqDto.
		m_reqDto = new PayBaseRequest();
		setDefaultReqBody(m_reqDto);
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		// Parsing into the typed response happens first; the error shape is tried only when this
		// yields no usable body.
		PayMPZC1312Response resDto = getGson().fromJson(resJson, PayMPZC1312Response.class);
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
