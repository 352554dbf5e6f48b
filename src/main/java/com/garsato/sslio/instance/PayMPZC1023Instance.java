/*
 * Sends the MPZC1023 call with a caller-given token, data and request type, a fixed "pin" keypad
 * type and a member number chosen by type and sign-up state, then reports the parsed reply.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1023Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1023Response;

/**
 * API 인스턴스
 */
public class PayMPZC1023Instance extends PayAPIInstance {

    private PayMPZC1023Request m_reqDto = null;

    public PayMPZC1023Instance() {
    }

    public PayMPZC1023Instance(Context context, OnPayApiListener nListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1023, nListener);
    }

    /**
     * setDefaultReqBody is not called, so the body's token and card reference fields stay as
     * PayMPZC1023Request leaves them; only tmpyMbrsSno is filled from PayData.
     */
    public void execute(String token, String data, String type, boolean isSignUp) {
        m_reqDto = new PayMPZC1023Request();

        m_reqDto.token = token;
        m_reqDto.data = data;
        m_reqDto.reqDvsCd = type;
        m_reqDto.keypadType = "pin";

        //"N" 이거나 가입과정의 "C" 이면 임시회원번호 사용
        if("N".equals(type) || ("C".equals(type) && isSignUp)){
            m_reqDto.tmpyMbrsSno = m_payData.getPayTempMemberSno();
        }else{
            m_reqDto.tmpyMbrsSno = m_payData.getPayMemberSno();
        }

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC1023Response dto = getGson().fromJson(response, PayMPZC1023Response.class);
        // Success needs a parsed dto, a resbody and a listener; other replies are read as a
        // PayErrorResponse.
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
