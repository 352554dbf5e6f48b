/*
 * Sends the stored temporary member serial number with device details and turns the reply into a
 * listener callback. On a parsed reply with a body and the success code, the temporary number is
 * copied into the permanent member serial slot of the shared pay data, and only then is the
 * listener told. Other codes are reported with the reply's own code and message. Replies that fail
 * to parse or lack a body are reported with a generic error response.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1412Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1412Response;

public class PayMPZC1412Instance extends PayAPIInstance
{
    private PayMPZC1412Request m_reqDto;

    /**
     * Implicitly calls the base no-argument constructor, so no context, API entry or listener is
     * supplied here.
     */
    public PayMPZC1412Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC1412Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1412, listener);

        m_reqDto = null;
    }

    public void execute()
    {
        // A fresh request is built on each call, so nothing from an earlier execute carries over.
        m_reqDto = new PayMPZC1412Request();

        m_reqDto.tmpyMbrsSno = m_payData.getPayTempMemberSno();
        m_reqDto.deviceInfo.mdlNm = getModelName();
        m_reqDto.deviceInfo.osNm = getOSName();
        m_reqDto.deviceInfo.osVer = getOSVer();
        m_reqDto.deviceInfo.moappVer = getAppVersion();
        m_reqDto.deviceInfo.tlcmCd = getTlcmCd();

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        // Gson returns null for an empty message, which sends control to the generic error branch.
        PayMPZC1412Response resDto = getGson().fromJson(message, PayMPZC1412Response.class);
        // All three must hold; a bodyless reply or a missing listener also goes to the else
        // branch.
        if(resDto != null && resDto.resbody != null && getApiListener() != null) {
            resDto.serviceId = getServiceID();
            if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
                // The promotion happens only on success, so a failed reply leaves the permanent
                // number unchanged. PayMPZC1432Instance and PayMPZC1434Instance later read this
                // slot through getPayMemberSno.
                m_payData.setPayMemberSno(m_payData.getPayTempMemberSno());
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
