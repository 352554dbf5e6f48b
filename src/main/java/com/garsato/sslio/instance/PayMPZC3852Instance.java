/*
 * Builds an MPZC3852 request on top of the default body, with afcpCd fixed and the device ID taken
 * from the shared m_payData, then sends it. The JSON reply is read into PayMPZC3852Response. A
 * success code or a user-block code goes to onPayAPISuccess. Any other code, or a reply that does
 * not parse, goes to onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3852Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3852Response;

public class PayMPZC3852Instance extends PayAPIInstance {

    private PayMPZC3852Request m_reqDto = null;

    public PayMPZC3852Instance(){}

    public PayMPZC3852Instance(Context context, OnPayApiListener listener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3852, listener);
    }

    /**
     * App무결성 검사
     */
    public void execute(){

        m_reqDto = new PayMPZC3852Request();
        setDefaultReqBody(m_reqDto);
        // This is written after setDefaultReqBody, so the fixed value replaces any afcpCd that the
        // defaults may have set.
        m_reqDto.afcpCd = "01";    //앱 : 01
        // The field here is spelled deviceID, not deviceId as in the MPZC3600 request.
        m_reqDto.deviceID = m_payData.getDeviceId();

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC3852Response rspDto = getGson().fromJson(response, PayMPZC3852Response.class);

        // An empty or unparsable reply, or one without resbody, is read again as PayErrorResponse
        // to report its code and message.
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
