/*
 * Sends the MPZC1401 request with a member's carrier code, mobile number, birth date, name, gender
 * code and domestic/foreign flag, then reports the reply. execute() places these six values on a
 * fresh request DTO after the default fields and sends it. onResponse() decodes the JSON and calls
 * the listener's success or error method based on the result code.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1401Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1401Response;

/**
 * @see com.garsato.sslio.PayAPIConstants.EAPI_LIST#MPZC1401
 */
public class PayMPZC1401Instance extends PayAPIInstance {
	private PayMPZC1401Request m_reqDto = null;
	
	public PayMPZC1401Instance() {}
	
	public PayMPZC1401Instance(Context context, OnPayApiListener listener) {
		super(context, PayAPIConstants.EAPI_LIST.MPZC1401, listener);
	}
	
	/**
	 * @param tlcmDvsCd		통신사구분코드
	 * @param mbrsMbphNo	회원휴대폰번호
	 * @param mbrsBrdt		회원생년월일
	 * @param mbrsNm		회원명
	 * @param gndrCd		성별코드
	 * @param frgnYn		내외국인구분
	 */
	public void execute(String tlcmDvsCd, String mbrsMbphNo, String mbrsBrdt, String mbrsNm, String gndrCd, String frgnYn) {
		m_reqDto = new PayMPZC1401Request();
		setDefaultReqBody(m_reqDto);
		// Values are passed through as strings without formatting or validation, so the caller
		// must supply them in the form the server expects.
		m_reqDto.tlcmDvsCd = tlcmDvsCd;
		m_reqDto.mbrsMbphNo = mbrsMbphNo;
		m_reqDto.mbrsBrdt = mbrsBrdt;
		m_reqDto.mbrsNm = mbrsNm;
		m_reqDto.gndrCd = gndrCd;
		m_reqDto.frgnYn = frgnYn;
		request(m_reqDto);
	}

	@Override
	public void onResponse(String resJson) {
		PayMPZC1401Response resDto = getGson().fromJson(resJson, PayMPZC1401Response.class);
		if(resDto != null && resDto.resbody != null && getApiListener() != null) {
			resDto.serviceId = getServiceID();
			// Anything other than a matching code, including a null rescode, is reported as an
			// error with the server's message.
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
