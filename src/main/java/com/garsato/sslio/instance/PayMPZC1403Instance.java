/*
 * Fetches two terms lists for MPZC1403 and delivers them filtered. execute() takes the serial
 * number for tmpyMbrsSno from m_payData and sends the request. onResponse() parses the JSON and,
 * only on a matching result code, prunes both tmpayStplList and intgStplList in place before
 * calling onPayAPISuccess.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1403Response;

import java.util.Iterator;

/**
 * 약관 조회<br>
 * 조회 성공 시 "마케팅 정보" 약관은 목록에서 제외한다.<br><br>
 * 
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1403
 */
public class PayMPZC1403Instance extends PayAPIInstance {
	private PayBaseRequest m_reqDto = null;
	
	public PayMPZC1403Instance() {}
	
	public PayMPZC1403Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1403, listener);
	}
	
	/**
	 * @param isAddAgree	true: 회원 일련번호로 요청
	 * 						false: 임시회원 일련번호로 요청
	 */
	public void execute(boolean isAddAgree) {		
		// Only tmpyMbrsSno is set on this request. The serial number is read from m_payData at
		// call time, so it reflects whatever is stored then.
		m_reqDto = new PayBaseRequest();
		if(isAddAgree) {
			m_reqDto.tmpyMbrsSno = m_payData.getPayMemberSno();
		} else {
			m_reqDto.tmpyMbrsSno = m_payData.getPayTempMemberSno();
		}
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1403Response resDto = getGson().fromJson(resJson, PayMPZC1403Response.class);
		if(resDto != null && resDto.resbody != null && getApiListener() != null) {
			resDto.serviceId = getServiceID();
			if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
				
				// Iterator.remove is used because removing from the list inside a for-each loop
				// would throw ConcurrentModificationException. Null entries and entries with empty
				// titles are kept. For example, three titles of which one contains the phrase
				// leave two entries.
				Iterator<PayMPZC1403Response.loopLstInfo> tmpayIterator = resDto.resbody.tmpayStplList.iterator();
				while(tmpayIterator.hasNext()) {
					PayMPZC1403Response.loopLstInfo data = tmpayIterator.next();
					if(data != null && !TextUtils.isEmpty(data.stplTtlNm) && data.stplTtlNm.contains("마케팅 정보")) {
						tmpayIterator.remove();
					}
				}
				
				Iterator<PayMPZC1403Response.loopLstInfo> intgIterator = resDto.resbody.intgStplList.iterator();
				while(intgIterator.hasNext()) {
					PayMPZC1403Response.loopLstInfo data = intgIterator.next();
					if(data != null && !TextUtils.isEmpty(data.stplTtlNm) && data.stplTtlNm.contains("마케팅 정보")) {
						intgIterator.remove();
					}
				}
				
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
