/*
 * Sends the MPZC1027 call with a caller-given stplId and version and a fixed trdDvsCd, then
 * reports the parsed reply to the listener.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1027Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1027Response;

/**
 * API 인스턴스
 */
public class PayMPZC1027Instance extends PayAPIInstance {

    private PayMPZC1027Request m_reqDto = null;

    public PayMPZC1027Instance() {
    }

    public PayMPZC1027Instance(Context context, OnPayApiListener nListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1027, nListener);
    }

    public void execute(String stplId, String stlpVer) {
        // No member, token or card fields are set, since setDefaultReqBody is not called.
        m_reqDto = new PayMPZC1027Request();

        m_reqDto.stplId = stplId;
        // The stlpVer parameter fills the stplVer field.
        m_reqDto.stplVer = stlpVer;

        // Always "1" for this call.
        m_reqDto.trdDvsCd = "1";

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC1027Response dto = getGson().fromJson(response, PayMPZC1027Response.class);
        // Success needs a parsed dto, a resbody and a listener; otherwise the text is parsed as a
        // PayErrorResponse and its code and message are reported.
        if (dto != null && dto.resbody != null && getApiListener() != null) {
            dto.serviceId = getServiceID();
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
