/*
 * Sends the stored login token and mobile number plus device details on top of the default body.
 * On a parsed reply with a body and the success code, the whole reply is saved as auto-login data
 * in the shared pay data. Every parsed reply that has a body, whatever its code, is passed to
 * onPayAPISuccess, so the listener must read rescode itself. Replies that fail to parse or carry
 * no body are reported through onPayAPIError with the generic error response's code and message.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1431Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1431Response;

public class PayMPZC1431Instance extends PayAPIInstance
{
    private PayMPZC1431Request m_reqDto;

    public PayMPZC1431Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC1431Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1431, listener);

        m_reqDto = null;
    }

    public void execute()
    {
        m_reqDto = new PayMPZC1431Request();
        // setDefaultReqBody runs first, so any field it also fills is overwritten by the
        // assignments below.
        setDefaultReqBody(m_reqDto);

        m_reqDto.lgnToken = m_payData.getLoginToken();
        m_reqDto.mbrsMbphNo = m_payData.getMobileNum();
        m_reqDto.deviceInfo.mdlNm = getModelName();
        m_reqDto.deviceInfo.osNm = getOSName();
        m_reqDto.deviceInfo.osVer = getOSVer();
        m_reqDto.deviceInfo.moappVer = getAppVersion();

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC1431Response resDto = getGson().fromJson(message, PayMPZC1431Response.class);
        if(resDto != null && resDto.resbody != null && getApiListener() != null) {
            resDto.serviceId = getServiceID();
            if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
                // Saved before the listener runs, so the listener can already read the new data
                // from pay data.
                m_payData.setAutoLoginData(resDto);
                getApiListener().onPayAPISuccess(resDto);
            }else{
                // A non-success code also goes to the success callback, with serviceId already
                // stamped. The saved auto-login data stays untouched in this case.
                getApiListener().onPayAPISuccess(resDto);
            }
        }else {
            PayErrorResponse errRes = getGson().fromJson(message, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRes.getCode(), errRes.getMessage());
        }
    }

}
