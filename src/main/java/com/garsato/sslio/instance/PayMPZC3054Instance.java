/*
 * Sends an MPZC3054 request for one virtual card number together with a fixed lmtCancRsnCd of
 * "01", then reports the reply. execute puts both fields on top of the default body. onResponse
 * parses PayMPZC3054Response, falls back to PayErrorResponse when the body is missing, tags the
 * result with the service ID and treats only RSP_CD_SUCCESS as success.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3054Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3054Response;

public class PayMPZC3054Instance extends PayAPIInstance {

    /**
     * Replaced by each execute.
     */
    private PayMPZC3054Request m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3054Instance(){
    }

    public PayMPZC3054Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3054, apiListener);
    }

    public void execute(String virtCardNo){
        m_reqDto = new PayMPZC3054Request();
        // Called before the two specific fields so that they keep their assigned values.
        setDefaultReqBody(m_reqDto);

        m_reqDto.virtCardNo = virtCardNo;
        // The same constant is sent on every call, and callers cannot change it.
        m_reqDto.lmtCancRsnCd = "01";

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3054Response res = getGson().fromJson(response, PayMPZC3054Response.class);

        OnPayApiListener listener = getApiListener();
        // An empty reply parses to null and falls into this branch.
        if (null == res || null == res.resbody || null == listener) {

            // The generic error layout supplies the code and message when the typed body is
            // absent.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        res.serviceId = getServiceID();
        // Any other rescode goes to onPayAPIError with the server's message.
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
