/*
 * Sends the MPZC1103 call for one tltpId and reports the reply to the listener bound at
 * construction. execute creates the request, sets tltpId and passes it straight to request.
 * onResponse parses the reply as PayMPZC1103Response and calls onPayAPISuccess when rescode equals
 * RSP_CD_SUCCESS, otherwise onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1103Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1103Response;

public class PayMPZC1103Instance extends PayAPIInstance
{
    private PayMPZC1103Request m_reqDto = null;

    public PayMPZC1103Instance()
    {

    }

    public PayMPZC1103Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1103, listener);
    }

    /**
     * API Execute
     */
    public void execute(String tltpId)
    {
        m_reqDto = new PayMPZC1103Request();
        // tltpId is the only field assigned here before the request is sent.
        m_reqDto.tltpId = tltpId;
        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        PayMPZC1103Response rsp = getGson().fromJson(strResponse, PayMPZC1103Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            PayErrorResponse errRsp = getGson().fromJson(strResponse, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRsp.getCode(), errRsp.getMessage());
        }
        else
        {
            // The service ID is copied onto the response, so the listener receives it together
            // with the parsed body.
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
