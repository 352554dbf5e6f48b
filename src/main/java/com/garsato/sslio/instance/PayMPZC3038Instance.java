/*
 * Sends only the two PIN values on top of the default body. A parsed reply with a body and the
 * success code goes to onPayAPISuccess with serviceId stamped. Any other code goes to
 * onPayAPIError with the reply's code and message. The shared pay data is never touched.
 * Unparsable or bodyless replies are reported with the generic error response's code and message.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3038Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3038Response;

public class PayMPZC3038Instance extends PayAPIInstance
{
    private PayMPZC3038Request m_reqDto;

    public PayMPZC3038Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC3038Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3038, listener);

        m_reqDto = null;
    }

    /**
     * Both arguments are copied as given into pinPwd and pinPwdToken, after the default body has
     * been applied.
     */
    public void execute(String strCardPWD, String strCardPWDToken)
    {
        m_reqDto = new PayMPZC3038Request();
        setDefaultReqBody(m_reqDto);

        m_reqDto.pinPwd = strCardPWD;
        m_reqDto.pinPwdToken = strCardPWDToken;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC3038Response resDto = getGson().fromJson(message, PayMPZC3038Response.class);
        // A missing listener also falls to the else branch.
        if(resDto != null && resDto.resbody != null && getApiListener() != null) {
            resDto.serviceId = getServiceID();

            if(TextUtils.equals(resDto.rescode, RSP_CD_SUCCESS)) {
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
