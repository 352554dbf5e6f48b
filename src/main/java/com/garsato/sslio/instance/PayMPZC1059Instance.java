/*
 * Sends the MPZC1059 call for one amount and reports the reply to the listener set at
 * construction. execute places amount on top of the default body and hands it to request.
 * onResponse parses the reply text as PayMPZC1059Response and calls the success callback only when
 * rescode equals RSP_CD_SUCCESS.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1059Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1059Response;

public class PayMPZC1059Instance extends PayAPIInstance
{
    private PayMPZC1059Request m_reqDto = null;

    public PayMPZC1059Instance()
    {

    }

    public PayMPZC1059Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1059, listener);
    }

    /**
     * API Execute
     *
     * @param amount *충전금액
     */
    public void execute(String amount)
    {
        m_reqDto = new PayMPZC1059Request();
        setDefaultReqBody(m_reqDto);
        // amount is passed on as the caller's string, with no parsing or range check here, so its
        // format is up to the caller.
        m_reqDto.amount = amount;
        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        PayMPZC1059Response rsp = getGson().fromJson(strResponse, PayMPZC1059Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            PayErrorResponse errRsp = getGson().fromJson(strResponse, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRsp.getCode(), errRsp.getMessage());
        }
        else
        {
            // serviceId is set on the parsed response before it reaches the listener, so the
            // object given to onPayAPISuccess carries this instance's service ID.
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
