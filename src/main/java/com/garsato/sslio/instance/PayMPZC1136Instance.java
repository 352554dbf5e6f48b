/*
 * Requests the MPZC1136 terms list for one terms group code and passes the decoded reply to the
 * listener. execute() wraps the code in a single list entry on a new request DTO. onResponse()
 * maps the JSON to PayMPZC1136Response and calls the success or error callback.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1136Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1136Response;

/**
 * 약관 목록 조회<br><br>
 * 
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1136
 */
public class PayMPZC1136Instance extends PayAPIInstance {
	private PayMPZC1136Request m_reqDto = null;
	
	public PayMPZC1136Instance() {}
	
	public PayMPZC1136Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1136, listener);
	}
	
	/**
	 * @param type		약관그룹코드
	 */
	public void execute(String type) {
		m_reqDto = new PayMPZC1136Request();
		setDefaultReqBody(m_reqDto);
		// The request takes a list of group codes, but this method adds exactly one entry. For
		// example, type "A" yields stplGrpCdList holding one loopLstInfo whose stplGrpCd is "A".
		PayMPZC1136Request.loopLstInfo data = new PayMPZC1136Request.loopLstInfo();
		data.stplGrpCd  = type;
		m_reqDto.stplGrpCdList.add(data);
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1136Response resDto = getGson().fromJson(resJson, PayMPZC1136Response.class);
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
