/*
 * Sends an MPZC3055 request that carries an account serial, a virtual card number and a phone
 * number, then reports the parsed reply. execute copies the three arguments as they are onto a
 * request that already holds the default body. onResponse follows the same pattern as its
 * siblings: parse the reply, reread it as PayErrorResponse when the body is missing, attach the
 * service ID, then dispatch on RSP_CD_SUCCESS.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3055Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3055Response;

public class PayMPZC3055Instance extends PayAPIInstance {

    /**
     * Rebuilt on each execute.
     */
    private PayMPZC3055Request m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3055Instance(){
    }

    public PayMPZC3055Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3055, apiListener);
    }

    public void execute(String acntSno, String virtCardNo, String phNo)
    {
        m_reqDto = new PayMPZC3055Request();
        // Runs before the three fields are set, so the caller's values win.
        setDefaultReqBody(m_reqDto);

        // None of the three values is validated here, so null or empty strings are sent as they
        // are.
        m_reqDto.acntSno = acntSno;
        m_reqDto.virtCardNo = virtCardNo;
        m_reqDto.phNo = phNo;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3055Response res = getGson().fromJson(response, PayMPZC3055Response.class);

        OnPayApiListener listener = getApiListener();
        // Gson gives null for an empty reply, which is handled here.
        if (null == res || null == res.resbody || null == listener) {

            // Falls back to the generic error layout so a code and a message are still reported.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        res.serviceId = getServiceID();
        // Only this code counts as success.
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
