/*
 * Sends an MPZC3202 request made only of the default body and forwards the parsed reply. execute
 * takes no arguments. onResponse parses PayMPZC3202Response and rereads the raw JSON as
 * PayErrorResponse when no body comes back. It then tags the response with the service ID and
 * calls onPayAPISuccess on RSP_CD_SUCCESS or onPayAPIError otherwise.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3202Response;

public class PayMPZC3202Instance extends PayAPIInstance {

    /**
     * The plain base type is enough because no fields beyond the defaults are sent.
     */
    private PayBaseRequest m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3202Instance(){
    }

    public PayMPZC3202Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3202, apiListener);
    }

    public void execute(){
        m_reqDto = new PayBaseRequest();
        // These defaults are the entire payload.
        setDefaultReqBody(m_reqDto);

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3202Response res = getGson().fromJson(response, PayMPZC3202Response.class);

        OnPayApiListener listener = getApiListener();
        // A null result from Gson, such as on an empty reply, goes down this path.
        if (null == res || null == res.resbody || null == listener) {

            // The reply is reread in the generic error layout to recover a code and a message.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        // The service ID is attached before dispatch so the listener can identify the source.
        res.serviceId = getServiceID();
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        }else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
