/*
 * Sends an MPZC3052 request keyed by a single acntSno and reports the parsed reply through the
 * listener. execute sets only that one field on top of the default body. onResponse follows the
 * shared pattern: parse the reply, reread it as PayErrorResponse when the body is missing, stamp
 * the service ID, then branch on RSP_CD_SUCCESS.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3052Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3052Response;

public class PayMPZC3052Instance extends PayAPIInstance {

    /**
     * Replaced on each execute.
     */
    private PayMPZC3052Request m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3052Instance(){
    }

    public PayMPZC3052Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3052, apiListener);
    }

    public void execute(String acntSno){
        m_reqDto = new PayMPZC3052Request();
        // Runs before acntSno is set, so the caller's value is the one that is sent.
        setDefaultReqBody(m_reqDto);

        // Passed through as given, with no check for null or an empty string.
        m_reqDto.acntSno = acntSno;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3052Response res = getGson().fromJson(response, PayMPZC3052Response.class);

        OnPayApiListener listener = getApiListener();
        // An empty reply parses to null and is handled by the error path.
        if (null == res || null == res.resbody || null == listener) {

            // Falls back to the generic error layout for the code and message.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        res.serviceId = getServiceID();
        // Any code other than RSP_CD_SUCCESS is reported as an error.
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
