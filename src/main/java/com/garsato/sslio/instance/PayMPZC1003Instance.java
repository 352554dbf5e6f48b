/*
 * Sends the MPZC1003 call with only a member serial number in its body, then parses the reply and
 * reports success or error to the listener.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1003Response;

/**
 * API 인스턴스
 */
public class PayMPZC1003Instance extends PayAPIInstance {

    private PayBaseRequest m_reqDto = null;

    public PayMPZC1003Instance() {
    }

    public PayMPZC1003Instance(Context context, OnPayApiListener nListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1003, nListener);
    }

    public void execute() {
        // setDefaultReqBody is not called, so the body carries no token or card reference id.
        m_reqDto = new PayBaseRequest();

        // When no member number is stored yet, the temporary member number is sent instead.
        if(TextUtils.isEmpty(m_payData.getPayMemberSno())) {
            m_reqDto.tmpyMbrsSno = m_payData.getPayTempMemberSno();//회원번호가 없으면 임시회원번호 사용
        }else{
            m_reqDto.tmpyMbrsSno = m_payData.getPayMemberSno();
        }

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC1003Response dto = getGson().fromJson(response, PayMPZC1003Response.class);
        // The success path needs a parsed dto, a non-null resbody and a listener; otherwise the
        // text is parsed as a PayErrorResponse, which covers the err bodies built in
        // callbackCheck.
        if (dto != null && dto.resbody != null && getApiListener() != null) {
            dto.serviceId = getServiceID();
            // TextUtils.equals is null-safe, so a missing rescode goes to onPayAPIError.
            if (TextUtils.equals(dto.rescode, RSP_CD_SUCCESS)) {
                getApiListener().onPayAPISuccess(dto);
            }else{
                getApiListener().onPayAPIError(getServiceID(),dto.rescode,dto.resmessage);
            }
        } else {
            PayErrorResponse errorDTO = getGson().fromJson(response, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errorDTO.getCode(), errorDTO.getMessage());
        }
        return;
    }
}
