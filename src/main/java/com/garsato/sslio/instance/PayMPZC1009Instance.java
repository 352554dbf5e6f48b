/*
 * Sends the MPZC1009 call with only the default member fields (token, member number, card
 * reference id) and reports the parsed reply to the listener.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1009Response;

/**
 * API 인스턴스
 */
public class PayMPZC1009Instance extends PayAPIInstance {

    private PayBaseRequest m_reqDto = null;

    public PayMPZC1009Instance() {
    }

    public PayMPZC1009Instance(Context context, OnPayApiListener nListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1009, nListener);
    }

    public void execute() {
        m_reqDto = new PayBaseRequest();

        // The base body alone is the whole request; no other fields are set.
        setDefaultReqBody(m_reqDto);

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC1009Response dto = getGson().fromJson(response, PayMPZC1009Response.class);
        // A reply without resbody, such as the err bodies built in callbackCheck, falls to the
        // PayErrorResponse branch.
        if (dto != null && dto.resbody != null && getApiListener() != null) {
            dto.serviceId = getServiceID();
            // A null or non-"0000" rescode reports an error with the server's code and message.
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
