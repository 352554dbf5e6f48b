/*
 * Builds an MPZC3600 request from a payment amount, PIN password, PIN token, the tlcmCd value and
 * the device ID, then sends it through the inherited request call. The JSON reply is read into
 * PayMPZC3600Response and handed to the listener given at construction. Both the success code and
 * the user-block code go to onPayAPISuccess, so the listener must check rescode itself. Any other
 * code, or a reply that does not parse, goes to onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3600Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3600Response;

public class PayMPZC3600Instance extends PayAPIInstance{

    /**
     * Replaced on every execute call, so it only ever holds the most recent request.
     */
    private PayMPZC3600Request m_reqDto = null;

    public PayMPZC3600Instance(){}

    public PayMPZC3600Instance(Context context, OnPayApiListener listener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3600, listener);
    }

    public void execute(String _pymAmt, String _pinPwd, String _pinPwdToken, String _tlcmCd){
        m_reqDto = new PayMPZC3600Request();
        setDefaultReqBody(m_reqDto);

        // These fields are set after setDefaultReqBody, so the caller's values replace anything it
        // may have written to the same fields.
        m_reqDto.tlcmCd         = _tlcmCd;
        m_reqDto.pinPwd         = _pinPwd;
        m_reqDto.pinPwdToken    = _pinPwdToken;
        m_reqDto.pymAmt         = _pymAmt;
        // The device ID comes from the shared m_payData rather than from the caller.
        m_reqDto.deviceId       = m_payData.getDeviceId();
        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC3600Response rspDto = getGson().fromJson(response, PayMPZC3600Response.class);

        if(rspDto == null || rspDto.resbody == null || getApiListener() == null){
            PayErrorResponse errDto = getGson().fromJson(response, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errDto.getCode(), errDto.getMessage());
            return;
        }


        rspDto.serviceId = getServiceID();
        if(TextUtils.equals(rspDto.rescode, RSP_CD_SUCCESS)){
            getApiListener().onPayAPISuccess(rspDto);
        }

        else if(TextUtils.equals(rspDto.rescode, RSP_CD_USER_BLOCK)){
            getApiListener().onPayAPISuccess(rspDto);
        }

        else{
            getApiListener().onPayAPIError(getServiceID(), rspDto.rescode, rspDto.resmessage);
        }

    }
}
