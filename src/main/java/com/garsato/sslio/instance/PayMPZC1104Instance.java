/*
 * Issues the MPZC1104 call for a caller-supplied ppyDpyDvsCd and forwards the outcome to the
 * listener given at construction. execute sets that one field on a new request and sends it.
 * onResponse parses the returned JSON as PayMPZC1104Response. When a resbody is present, it
 * chooses between onPayAPISuccess and onPayAPIError by comparing rescode with RSP_CD_SUCCESS.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1104Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1104Response;

public class PayMPZC1104Instance extends PayAPIInstance
{
    private PayMPZC1104Request m_reqDto = null;

    public PayMPZC1104Instance()
    {

    }

    public PayMPZC1104Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1104, listener);
    }

    /**
     * API Execute
     */
    public void execute(String ppyDpyDvsCd)
    {
        m_reqDto = new PayMPZC1104Request();
        // The code is passed through unchecked; the caller chooses its value.
        m_reqDto.ppyDpyDvsCd = ppyDpyDvsCd;
        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        PayMPZC1104Response rsp = getGson().fromJson(strResponse, PayMPZC1104Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            // Without a resbody, the reply is parsed again as PayErrorResponse, and its code and
            // message are reported.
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
