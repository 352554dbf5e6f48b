/*
 * Submits terms agreements for MPZC1137 and reports the server's answer. execute() copies the
 * caller's agreement entries into a new request DTO after the default fields and sends it.
 * onResponse() parses the reply and invokes the listener's success or error callback depending on
 * the result code.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1137Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1137Response;

import java.util.ArrayList;

/**
 * 약관 동의<br><br>
 * 
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1137
 */
public class PayMPZC1137Instance extends PayAPIInstance {
	private PayMPZC1137Request m_reqDto = null;
	
	public PayMPZC1137Instance() {}
	
	public PayMPZC1137Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1137, listener);
	}
	
	/**
	 * An empty agreeList still sends a request, just with no agreement entries.
	 */
	public void execute(ArrayList<PayMPZC1137Request.loopLstInfo> agreeList) {
		m_reqDto = new PayMPZC1137Request();
		setDefaultReqBody(m_reqDto);
		// Only the elements are added; the caller's list object itself is not stored on the
		// request.
		m_reqDto.stplAgrmList.addAll(agreeList);
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1137Response resDto = getGson().fromJson(resJson, PayMPZC1137Response.class);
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
