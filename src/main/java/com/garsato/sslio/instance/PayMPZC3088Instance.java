/*
 * Sends an MPZC3088 request that carries the app instance ID and a caller-supplied list of card
 * entries, then reports the reply. execute reads the instance ID from the inherited m_payData and
 * appends every entry of the list to tmpyElwlInfo. onResponse parses PayMPZC3088Response, uses
 * PayErrorResponse when the body is missing, stamps the service ID and routes on RSP_CD_SUCCESS.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3088Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3088Response;

import java.util.ArrayList;

public class PayMPZC3088Instance extends PayAPIInstance {

    /**
     * Replaced on each execute, so entries from an earlier call are not carried over.
     */
    private PayMPZC3088Request m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3088Instance(){
    }

    public PayMPZC3088Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3088, apiListener);
    }

    public void execute(ArrayList<PayMPZC3088Request.cardInfo> list){
        m_reqDto = new PayMPZC3088Request();
        setDefaultReqBody(m_reqDto);

        // Taken from inherited state, not from the arguments, so m_payData must already be set.
        m_reqDto.instsAid = m_payData.getAppInstanceID();

        // The list must not be null, because Collection.addAll throws NullPointerException on a
        // null argument. An empty list is accepted and adds no entries.
        m_reqDto.tmpyElwlInfo.addAll(list);

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3088Response res = getGson().fromJson(response, PayMPZC3088Response.class);

        OnPayApiListener listener = getApiListener();
        // An empty reply parses to null and lands here.
        if (null == res || null == res.resbody || null == listener) {

            // The generic error layout supplies the code and message.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        res.serviceId = getServiceID();
        // Any code other than success is passed to onPayAPIError.
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
