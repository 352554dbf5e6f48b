/*
 * Sends an MPZC3602 request that carries only the default body, then reads the JSON reply into
 * PayMPZC3602Response. A reply with the success code or the user-block code goes to
 * onPayAPISuccess. Any other code, or a reply that does not parse, goes to onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3602Response;

public class PayMPZC3602Instance extends PayAPIInstance{

    private PayBaseRequest m_reqDto = null;

    public PayMPZC3602Instance(){}

    public PayMPZC3602Instance(Context context, OnPayApiListener listener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3602, listener);
    }

    public void execute(){
        m_reqDto = new PayBaseRequest();
        setDefaultReqBody(m_reqDto);

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC3602Response rspDto = getGson().fromJson(response, PayMPZC3602Response.class);

        // Gson returns null for an empty string. That case, and a reply without resbody, are then
        // read as PayErrorResponse to get a code and message.
        if(rspDto == null || rspDto.resbody == null || getApiListener() == null){
            PayErrorResponse errDto = getGson().fromJson(response, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errDto.getCode(), errDto.getMessage());
            return;
        }


        // serviceId is filled in before the branch, so both success paths pass it to the listener.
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
