/*
 * Sends an MPZC3050 request that carries nothing beyond the default body and hands the parsed
 * reply to the listener. execute takes no input. onResponse parses PayMPZC3050Response, tags it
 * with the service ID and splits on RSP_CD_SUCCESS. Replies without a body are reread as
 * PayErrorResponse.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3050Response;

public class PayMPZC3050Instance extends PayAPIInstance {

    /**
     * Typed as the plain base request because this call adds no fields of its own.
     */
    private PayBaseRequest m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3050Instance(){
    }

    public PayMPZC3050Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3050, apiListener);
    }

    public void execute(){

        m_reqDto = new PayBaseRequest();
        // The defaults are the whole payload here.
        setDefaultReqBody(m_reqDto);

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3050Response res = getGson().fromJson(response, PayMPZC3050Response.class);

        OnPayApiListener listener = getApiListener();
        // A null result from Gson, for example on an empty reply, ends up in this branch.
        if (null == res || null == res.resbody || null == listener) {

            // Retries the parse with the generic error layout so that the code and message are
            // still available.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        // Set before dispatch so the listener can tell which service produced the response.
        res.serviceId = getServiceID();
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
