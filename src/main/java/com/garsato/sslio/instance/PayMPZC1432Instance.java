/*
 * Sends a bare base request holding only the permanent member serial number, with no default body
 * and no device details. A parsed reply with a body and the success code is stored through
 * setMasterCardBalance before the listener hears of it. Other codes go to onPayAPIError with the
 * reply's code and message. Unparsable or bodyless replies are reported with the generic error
 * response.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1432Response;

public class PayMPZC1432Instance extends PayAPIInstance
{
    private PayBaseRequest m_reqDto;

    public PayMPZC1432Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC1432Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1432, listener);

        m_reqDto = null;
    }

    public void execute()
    {
        m_reqDto = new PayBaseRequest();

        // The value comes from getPayMemberSno, the slot PayMPZC1412Instance fills on success, yet
        // it is sent in the tmpyMbrsSno field.
        m_reqDto.tmpyMbrsSno = m_payData.getPayMemberSno();

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC1432Response resDto = getGson().fromJson(message, PayMPZC1432Response.class);
        if(resDto != null && resDto.resbody != null && getApiListener() != null) {
            resDto.serviceId = getServiceID();
            if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
                // Stored first so the listener's success handler sees the updated pay data.
                m_payData.setMasterCardBalance(resDto);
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
