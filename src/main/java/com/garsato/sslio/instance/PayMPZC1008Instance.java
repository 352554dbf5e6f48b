/*
 * Sends the MPZC1008 call with the default member fields plus login token, app instance id, device
 * id, phone number and a device-info block, then reports the parsed reply to the listener.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1008Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1008Response;

/**
 * API 인스턴스
 */
public class PayMPZC1008Instance extends PayAPIInstance {

    private PayMPZC1008Request m_reqDto = null;

    public PayMPZC1008Instance() {
    }

    public PayMPZC1008Instance(Context context, OnPayApiListener nListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1008, nListener);
    }

    public void execute() {
        m_reqDto = new PayMPZC1008Request();

        // Default fields go in first; the fields set below are only added on top of them.
        setDefaultReqBody(m_reqDto);

        m_reqDto.lgnToken = m_payData.getLoginToken();
        m_reqDto.instsAid = m_payData.getAppInstanceID();
        // Sent as an empty string rather than left unset.
        m_reqDto.pymMbphTrcnUuid = "";
        m_reqDto.deviceId = m_payData.getDeviceId();
        // Always sent as "Y".
        m_reqDto.autLgnYn = "Y";
        m_reqDto.mbrsMbphNo = m_payData.getMobileNum();

        //디바이스 정보 세팅
        m_reqDto.deviceInfo.mbphNo = m_payData.getMobileNum();
        // Model, OS name, SDK level, app version and carrier code come from the base-class
        // getters, so they reflect the running device.
        m_reqDto.deviceInfo.mdlNm = getModelName();
        m_reqDto.deviceInfo.osNm = getOSName();
        m_reqDto.deviceInfo.osVer = getOSVer();
        m_reqDto.deviceInfo.moappVer = getAppVersion();
        m_reqDto.deviceInfo.tlcmCd = getTlcmCd();

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC1008Response dto = getGson().fromJson(response, PayMPZC1008Response.class);
        // Success needs a parsed dto, a resbody and a listener; anything else, including the built
        // error bodies, is read as a PayErrorResponse.
        if (dto != null && dto.resbody != null && getApiListener() != null) {
            dto.serviceId = getServiceID();
            if (TextUtils.equals(dto.rescode, RSP_CD_SUCCESS)) {
                getApiListener().onPayAPISuccess(dto);
            }else{
                getApiListener().onPayAPIError(getServiceID(),dto.rescode,dto.resmessage);
            }
        } else {
            PayErrorResponse errorDTO = getGson().fromJson(response, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errorDTO.getCode(), errorDTO.getMessage());
        }
        return;
    }
}
