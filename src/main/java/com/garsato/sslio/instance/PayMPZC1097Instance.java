/*
 * Sends the MPZC1097 call carrying a single scsnYn value and passes the reply to the listener
 * supplied at construction. execute adds scsnYn to the default body before calling request.
 * onResponse parses the reply as PayMPZC1097Response, tags it with the service ID, and splits on
 * rescode between the success and error callbacks.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1097Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1097Response;

public class PayMPZC1097Instance extends PayAPIInstance
{
    private PayMPZC1097Request m_reqDto = null;

    public PayMPZC1097Instance()
    {

    }

    public PayMPZC1097Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1097, listener);
    }

    /**
     * API Execute
     */
    public void execute(String scsnYn)
    {
        m_reqDto = new PayMPZC1097Request();
        setDefaultReqBody(m_reqDto);
        // scsnYn is forwarded as given; nothing here limits it to particular values.
        m_reqDto.scsnYn = scsnYn;
        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        PayMPZC1097Response rsp = getGson().fromJson(strResponse, PayMPZC1097Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            // The error path reads the same reply text as PayErrorResponse and reports its code
            // and message instead of rescode and resmessage.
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
