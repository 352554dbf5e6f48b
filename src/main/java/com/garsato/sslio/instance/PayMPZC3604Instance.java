/*
 * Sends an MPZC3604 request that carries only the default body, then reads the JSON reply into
 * PayMPZC3604Response. Unlike the others, only the success code reaches onPayAPISuccess. A
 * user-block code, any other code, or a reply that does not parse all go to onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3604Response;

public class PayMPZC3604Instance extends PayAPIInstance{

    private PayBaseRequest m_reqDto = null;

    public PayMPZC3604Instance(){}

    public PayMPZC3604Instance(Context context, OnPayApiListener listener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3604, listener);
    }

    public void execute(){
        m_reqDto = new PayBaseRequest();
        setDefaultReqBody(m_reqDto);

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC3604Response rspDto = getGson().fromJson(response, PayMPZC3604Response.class);

        // An empty or malformed reply, or one without resbody, is read again as PayErrorResponse
        // to get its code and message.
        if(rspDto == null || rspDto.resbody == null || getApiListener() == null){
            PayErrorResponse errDto = getGson().fromJson(response, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errDto.getCode(), errDto.getMessage());
            return;
        }


        rspDto.serviceId = getServiceID();
        // TextUtils.equals accepts a null rescode. A null then compares unequal to any non-null
        // constant, so the reply goes to the error branch.
        if(TextUtils.equals(rspDto.rescode, RSP_CD_SUCCESS)){
            getApiListener().onPayAPISuccess(rspDto);
        }
        else{
            getApiListener().onPayAPIError(getServiceID(), rspDto.rescode, rspDto.resmessage);
        }

    }
}
