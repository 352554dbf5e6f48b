/*
 * Sends an MPZC3303 request made only of the default body and reports the parsed reply. execute
 * takes no arguments. onResponse parses PayMPZC3303Response, falls back to PayErrorResponse when
 * the body is missing and stamps the service ID. Both RSP_CD_SUCCESS and RSP_CD_USER_BLOCK go to
 * onPayAPISuccess, so a listener must check rescode to tell them apart.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3303Response;

public class PayMPZC3303Instance extends PayAPIInstance {

    /**
     * Base request type, since this call adds no fields.
     */
    private PayBaseRequest m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3303Instance(){
    }

    public PayMPZC3303Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3303, apiListener);
    }

    public void execute(){

        m_reqDto = new PayBaseRequest();
        // The defaults make up the whole request.
        setDefaultReqBody(m_reqDto);

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3303Response res = getGson().fromJson(response, PayMPZC3303Response.class);

        OnPayApiListener listener = getApiListener();
        // Gson yields null for an empty reply, which routes here.
        if (null == res || null == res.resbody || null == listener) {

            // The generic error layout supplies the code and message.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        res.serviceId = getServiceID();
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else if (TextUtils.equals(res.rescode, RSP_CD_USER_BLOCK)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
