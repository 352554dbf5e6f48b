/*
 * Sends the MPZC1090 call with three caller-chosen codes and reports the reply to the listener set
 * at construction. execute fills the default body, copies the codes onto it and calls request.
 * onResponse parses the returned text as PayMPZC1090Response and stamps the service ID. It calls
 * onPayAPISuccess only when rescode matches RSP_CD_SUCCESS.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1090Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1090Response;

public class PayMPZC1090Instance extends PayAPIInstance
{
    private PayMPZC1090Request m_reqDto = null;

    public PayMPZC1090Instance()
    {

    }

    public PayMPZC1090Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1090, listener);
    }

    /**
     * API Execute
     */
    public void execute(String tlcmDvsCd, String feeKndCd, String stplDvsCd)
    {
        m_reqDto = new PayMPZC1090Request();
        // Default fields go on first, so the codes below are added to a body that already holds
        // them.
        setDefaultReqBody(m_reqDto);

        m_reqDto.tlcmDvsCd = tlcmDvsCd;
        m_reqDto.feeKndCd = feeKndCd;
        m_reqDto.stplDvsCd = stplDvsCd;
        m_reqDto.stplVer = stplDvsCd;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        PayMPZC1090Response rsp = getGson().fromJson(strResponse, PayMPZC1090Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            // A reply that lacks a resbody is treated as an error body and parsed again as
            // PayErrorResponse.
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
