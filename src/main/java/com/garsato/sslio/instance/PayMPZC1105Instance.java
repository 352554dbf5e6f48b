/*
 * Sends the MPZC1105 call with a fixed ppyDpyDvsCd and reports the reply to the listener supplied
 * at construction. execute takes no arguments: it fills the default body, sets that one field and
 * calls request. onResponse parses the reply as PayMPZC1105Response, stamps the service ID, and
 * passes it to onPayAPISuccess only for RSP_CD_SUCCESS.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1105Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1105Response;

public class PayMPZC1105Instance extends PayAPIInstance
{
    private PayMPZC1105Request m_reqDto = null;

    public PayMPZC1105Instance()
    {

    }

    public PayMPZC1105Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1105, listener);
    }

    /**
     * API Execute
     */
    public void execute()
    {
        m_reqDto = new PayMPZC1105Request();
        setDefaultReqBody(m_reqDto);
        // ppyDpyDvsCd is hard-coded to "1", so every call sends the same value; sending any other
        // value would need a new parameter.
        m_reqDto.ppyDpyDvsCd = "1";
        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        PayMPZC1105Response rsp = getGson().fromJson(strResponse, PayMPZC1105Response.class);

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
                // A rescode other than RSP_CD_SUCCESS is reported along with the server's
                // resmessage.
                getApiListener().onPayAPIError(getServiceID(), rsp.rescode, rsp.resmessage);
            }
        }
    }
}
