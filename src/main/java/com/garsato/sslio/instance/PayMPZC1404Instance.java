/*
 * Submits terms agreements for MPZC1404, where one flag decides both the renewal marker and the
 * member serial number sent. execute() fills a new request DTO from m_payData and the caller's
 * agreement list and sends it. onResponse() parses the reply and routes it to the success or error
 * callback by result code.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1404Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1404Response;

import java.util.ArrayList;

/**
 * 약관 동의<br><br>
 * 
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1404
 */
public class PayMPZC1404Instance extends PayAPIInstance {
	private PayMPZC1404Request m_reqDto = null;
	
	public PayMPZC1404Instance() {}
	
	public PayMPZC1404Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1404, listener);
	}
	
	/**
	 * @param isAddAgree	true: 필수약관갱신여부 "Y", 회원 일련번호로 요청
	 * 						false: 필수약관갱신여부 "N", 임시회원 일련번호로 요청
	 * @param agreeList		약관 리스트
	 */
	public void execute(boolean isAddAgree, ArrayList<PayMPZC1404Request.loopLstInfo> agreeList) {		
		m_reqDto = new PayMPZC1404Request();
		// Both fields derive from the one flag, so a renewal marker of "Y" never goes out with the
		// temporary member's serial number.
		m_reqDto.mndtStplRnwlYn = isAddAgree ? "Y" : "N";
		if(isAddAgree) {
			m_reqDto.tmpyMbrsSno = m_payData.getPayMemberSno();
		} else {
			m_reqDto.tmpyMbrsSno = m_payData.getPayTempMemberSno();
		}
		// Agreement elements are added to the request's own list; passing an empty list sends no
		// entries.
		m_reqDto.stplAgrmList.addAll(agreeList);
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1404Response resDto = getGson().fromJson(resJson, PayMPZC1404Response.class);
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
