/*
 * Performs the argument-free MPZC1094 call and delivers its result to the listener passed in at
 * construction. execute sends a PayBaseRequest holding only the default body. onResponse converts
 * the reply to PayMPZC1094Response and copies the service ID onto it. It then calls
 * onPayAPISuccess for RSP_CD_SUCCESS, or onPayAPIError for any other rescode.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1094Response;

public class PayMPZC1094Instance extends PayAPIInstance
{
    /**
     * Reassigned on every execute call; only the latest request is kept.
     */
    private PayBaseRequest m_reqDto = null;

    public PayMPZC1094Instance()
    {

    }

    public PayMPZC1094Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1094, listener);
    }

    /**
     * API Execute
     */
    public void execute()
    {
        m_reqDto = new PayBaseRequest();
        setDefaultReqBody(m_reqDto);
        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        // A reply that parses to null, or that has no resbody, takes the error branch below.
        PayMPZC1094Response rsp = getGson().fromJson(strResponse, PayMPZC1094Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            PayErrorResponse errRsp = getGson().fromJson(strResponse, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRsp.getCode(), errRsp.getMessage());
        }
        else
        {
            rsp.serviceId = getServiceID();

            if (TextUtils.equals(rsp.rescode, RSP_CD_SUCCESS))
            {
                getApiListener().onPayAPISuccess(rsp);
            }
            else
            {
                getApiListener().onPayAPIError(getServiceID(), rsp.rescode, rsp.resmessage);
            }
        }
    }
}
