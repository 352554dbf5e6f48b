/*
 * Sends the MPZC1020 call with the default member fields plus a caller-given cusBrdt value, then
 * reports the parsed reply to the listener.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1020Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1020Response;

/**
 * API 인스턴스
 */
public class PayMPZC1020Instance extends PayAPIInstance {

    private PayMPZC1020Request m_reqDto = null;

    public PayMPZC1020Instance() {
    }

    public PayMPZC1020Instance(Context context, OnPayApiListener nListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1020, nListener);
    }

    /**
     * cusBrdt is copied as given, with no check for null or format.
     */
    public void execute(String cusBrdt) {
        m_reqDto = new PayMPZC1020Request();

        // Defaults are set before cusBrdt, which the default body does not touch.
        setDefaultReqBody(m_reqDto);

        m_reqDto.cusBrdt = cusBrdt;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC1020Response dto = getGson().fromJson(response, PayMPZC1020Response.class);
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
