/*
 * Calls the MPZC1125 API with only the default request body and hands the parsed reply to the
 * registered listener. execute() builds and sends the request. onResponse() later receives the raw
 * JSON and reports a success DTO when the reply has a body and its rescode matches RSP_CD_SUCCESS.
 * Otherwise it reports an error.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1125Response;

/**
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1125
 */
public class PayMPZC1125Instance extends PayAPIInstance {
	private PayBaseRequest m_reqDto = null;
	
	public PayMPZC1125Instance() {}
	
	public PayMPZC1125Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1125, listener);
	}
	
	public void execute() {		
		m_reqDto = new PayBaseRequest();
		// Fills the shared default fields; this request carries no others.
		setDefaultReqBody(m_reqDto);
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1125Response resDto = getGson().fromJson(resJson, PayMPZC1125Response.class);
		if(resDto != null && resDto.resbody != null && getApiListener() != null) {
			resDto.serviceId = getServiceID();
			if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
				getApiListener().onPayAPISuccess(resDto);
			} else {
				getApiListener().onPayAPIError(getServiceID(), resDto.rescode, resDto.resmessage);
			}
		} else {
			// Reached when parsing gave no body or no listener is set; the same JSON is then
			// re-read in the error payload shape.
			PayErrorResponse errorDto = getGson().fromJson(resJson, PayErrorResponse.class);
			getApiListener().onPayAPIError(getServiceID(), errorDto.getCode(), errorDto.getMessage());
		}
	}
	
}
