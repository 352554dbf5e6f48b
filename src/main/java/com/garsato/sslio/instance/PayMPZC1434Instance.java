/*
 * Sends the member serial number, app instance ID, mobile number, the card number held in
 * TmoneyData and device details, with the fixed flag "Y" in autLgnYn. No default body is applied.
 * On a parsed reply with a body and the success code, the reply is written to the shared pay data
 * through setLoginData. Both that case and any other code are handed to onPayAPISuccess, leaving
 * the listener to branch on rescode. Unparsable or bodyless replies go to onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.preferences.TmoneyData;
import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1434Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1434Response;

public class PayMPZC1434Instance extends PayAPIInstance
{
    private PayMPZC1434Request m_reqDto;

    public PayMPZC1434Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC1434Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1434, listener);

        m_reqDto = null;
    }

    public void execute()
    {
        m_reqDto = new PayMPZC1434Request();

        m_reqDto.tmpyMbrsSno = m_payData.getPayMemberSno();
        m_reqDto.autLgnYn = "Y";
        m_reqDto.instsAid = m_payData.getAppInstanceID();
        m_reqDto.mbrsMbphNo = m_payData.getMobileNum();

        // TmoneyData is obtained with the context held by the base class, and its card number is
        // sent in pushDsptDvvl.
        TmoneyData tmoneyData = TmoneyData.getInstance(m_context);
        m_reqDto.pushDsptDvvl = tmoneyData.getCardNumber();

        m_reqDto.deviceInfo.mdlNm = getModelName();
        m_reqDto.deviceInfo.osNm = getOSName();
        m_reqDto.deviceInfo.osVer = getOSVer();
        m_reqDto.deviceInfo.moappVer = getAppVersion();

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC1434Response resDto = getGson().fromJson(message, PayMPZC1434Response.class);
        if(resDto != null && resDto.resbody != null && getApiListener() != null) {
            resDto.serviceId = getServiceID();
            if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
                // Login data is written only for the success code.
                m_payData.setLoginData(resDto);
                getApiListener().onPayAPISuccess(resDto);
            }else{
                // Non-success codes also reach the success callback, but pay data is not updated.
                getApiListener().onPayAPISuccess(resDto);
            }
        }else {
            PayErrorResponse errRes = getGson().fromJson(message, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRes.getCode(), errRes.getMessage());
        }
    }

}
