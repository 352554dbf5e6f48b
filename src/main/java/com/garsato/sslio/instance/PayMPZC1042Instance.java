/*
 * Sends the MPZC1042 call with a caller-supplied token and data plus two fixed fields, then
 * reports the parsed reply to the listener bound at construction. execute fills the default body
 * before its own fields and passes the result to request. onResponse parses the returned text as
 * PayMPZC1042Response and chooses the success or error callback by rescode.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1042Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1042Response;

public class PayMPZC1042Instance extends PayAPIInstance
{
    private PayMPZC1042Request m_reqDto = null;

    public PayMPZC1042Instance()
    {

    }

    public PayMPZC1042Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1042, listener);
    }

    /**
     * API Execute
     */
    public void execute(String token, String data)
    {
        m_reqDto = new PayMPZC1042Request();
        setDefaultReqBody(m_reqDto);

        m_reqDto.token = token;
        m_reqDto.data = data;
        // keypadType and reqDvsCd are fixed here and cannot be set by the caller; only token and
        // data vary between calls.
        m_reqDto.keypadType = "pin";
        m_reqDto.reqDvsCd = "";

        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        PayMPZC1042Response rsp = getGson().fromJson(strResponse, PayMPZC1042Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            PayErrorResponse errRsp = getGson().fromJson(strResponse, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRsp.getCode(), errRsp.getMessage());
        }
        else
        {
            rsp.serviceId = getServiceID();

            // Success needs both a resbody and a rescode equal to RSP_CD_SUCCESS; a reply with a
            // body but any other code still goes to onPayAPIError.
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
