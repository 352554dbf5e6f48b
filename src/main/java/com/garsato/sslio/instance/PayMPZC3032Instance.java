/*
 * Sends a caller-supplied amount, card number and the two PIN values on top of the default body. A
 * parsed reply with a body goes to onPayAPISuccess when its code is the success code or
 * RSP_CD_USER_BLOCK. Any other code goes to onPayAPIError with the reply's code and message.
 * Nothing is written to the shared pay data in any case. Unparsable or bodyless replies are
 * reported with the generic error response.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3032Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3032Response;

public class PayMPZC3032Instance extends PayAPIInstance
{
    private PayMPZC3032Request m_reqDto;

    public PayMPZC3032Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC3032Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3032, listener);

        m_reqDto = null;
    }

    /**
     * The arguments are copied unchecked, and a null argument is stored as null. strCardNum is
     * placed in mlgAcmtCd.
     */
    public void execute(String strAmount, String strCardNum, String strCardPWD, String strCardPWDToken)
    {
        m_reqDto = new PayMPZC3032Request();
        setDefaultReqBody(m_reqDto);

        m_reqDto.amount = strAmount;
        m_reqDto.mlgAcmtCd = strCardNum;
        m_reqDto.pinPwd = strCardPWD;
        m_reqDto.pinPwdToken = strCardPWDToken;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC3032Response resDto = getGson().fromJson(message, PayMPZC3032Response.class);
        if(resDto != null && resDto.resbody != null && getApiListener() != null) {
            resDto.serviceId = getServiceID();

            if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
                getApiListener().onPayAPISuccess(resDto);
            }else if(TextUtils.equals(resDto.rescode, RSP_CD_USER_BLOCK)) {
                getApiListener().onPayAPISuccess(resDto);
            }else{
                getApiListener().onPayAPIError(getServiceID(), resDto.rescode, resDto.resmessage);
            }

        }else {
            // When resDto is null, or has no body, the message is parsed a second time as the
            // generic error shape.
            PayErrorResponse errRes = getGson().fromJson(message, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRes.getCode(), errRes.getMessage());
        }
    }

}
