/*
 * Sends an MPZC4017 request keyed by the member serial number held in the shared m_payData, then
 * reads the JSON reply into PayMPZC4017Response. On the success code it stores the reply into
 * m_payData through setMainInfo before calling onPayAPISuccess. Any other code, including
 * user-block, or a reply that does not parse, goes to onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC4017Response;

public class PayMPZC4017Instance extends PayAPIInstance{

    private PayBaseRequest m_reqDto = null;

    public PayMPZC4017Instance() {}

    public PayMPZC4017Instance(Context context, OnPayApiListener listener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC4017, listener);
    }

    public void execute(){

        m_reqDto = new PayBaseRequest();
        // setDefaultReqBody is not called here. Only tmpyMbrsSno is set, and the rest of the body
        // stays as the PayBaseRequest constructor leaves it.
        m_reqDto.tmpyMbrsSno = m_payData.getPayMemberSno();
        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC4017Response rspDto = getGson().fromJson(response, PayMPZC4017Response.class);

        // A null result from Gson or a missing resbody sends the same text through
        // PayErrorResponse for its code and message.
        if(rspDto == null || rspDto.resbody == null || getApiListener() == null){
            PayErrorResponse errDto = getGson().fromJson(response, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errDto.getCode(), errDto.getMessage());
            return;
        }


        rspDto.serviceId = getServiceID();
        if(TextUtils.equals(rspDto.rescode, RSP_CD_SUCCESS)){
            //payData에 set
            m_payData.setMainInfo(rspDto);
            // The listener is called after setMainInfo, so it already sees the updated m_payData.
            getApiListener().onPayAPISuccess(rspDto);
        }

        else{
            getApiListener().onPayAPIError(getServiceID(), rspDto.rescode, rspDto.resmessage);
        }

    }

}
