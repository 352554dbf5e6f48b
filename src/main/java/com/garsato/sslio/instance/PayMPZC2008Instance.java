/*
 * Sends the default body plus device details, the app instance ID and the fixed "Y" flag. The
 * reply is parsed as PayMPZC1434Response, the type PayMPZC1434Instance uses, so both store through
 * setLoginData. There are three outcomes: success stores login data and calls onPayAPISuccess;
 * RSP_CD_USER_BLOCK calls onPayAPISuccess without storing anything; any other code goes to
 * onPayAPIError. Unparsable or bodyless replies are reported with the generic error response.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC2008Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1434Response;

public class PayMPZC2008Instance extends PayAPIInstance
{
    private PayMPZC2008Request m_reqDto;

    public PayMPZC2008Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC2008Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC2008, listener);

        m_reqDto = null;
    }

    public void execute()
    {
        m_reqDto = new PayMPZC2008Request();
        // Applied before the specific fields, so those assignments take precedence over anything
        // it fills.
        setDefaultReqBody(m_reqDto);

        m_reqDto.deviceInfo.mdlNm = getModelName();
        m_reqDto.deviceInfo.osNm = getOSName();
        m_reqDto.deviceInfo.osVer = getOSVer();
        m_reqDto.deviceInfo.moappVer = getAppVersion();
        m_reqDto.deviceInfo.tlcmCd = getTlcmCd();
        m_reqDto.autLgnYn = "Y";
        m_reqDto.instsAid = m_payData.getAppInstanceID();

        // Assigned explicitly, so this field is set on every request built here.
        m_reqDto.pymMbphTrcnUuid = "";

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC1434Response resDto = getGson().fromJson(message, PayMPZC1434Response.class);
        if(resDto != null && resDto.resbody != null && getApiListener() != null) {
            resDto.serviceId = getServiceID();

            // The order matters: the success check comes first, and the block code is tested only
            // when the code is not the success code.
            if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
                m_payData.setLoginData(resDto);
                getApiListener().onPayAPISuccess(resDto);
            }else if(TextUtils.equals(resDto.rescode, RSP_CD_USER_BLOCK)) {
                getApiListener().onPayAPISuccess(resDto);
            }else{
                getApiListener().onPayAPIError(getServiceID(), resDto.rescode, resDto.resmessage);
            }

        }else {
            PayErrorResponse errRes = getGson().fromJson(message, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRes.getCode(), errRes.getMessage());
        }
    }

}
