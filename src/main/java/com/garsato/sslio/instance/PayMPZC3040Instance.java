/*
 * Sends an account serial, virtual card number, phone number, QR data and the two PIN values over
 * the default body, using the two-argument request form. A parsed reply with a body and the
 * success code goes to onPayAPISuccess. Any other code goes to onPayAPIError with the reply's code
 * and message. Unparsable or bodyless replies are reported with the generic error response.
 * Nothing is written to pay data.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3040Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3040Response;

public class PayMPZC3040Instance extends PayAPIInstance
{
    private PayMPZC3040Request m_reqDto;

    public PayMPZC3040Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC3040Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3040, listener);

        m_reqDto = null;
    }

    /**
     * Each argument maps to one field, unchecked. For example, accountSno goes to acntSno and
     * cardPW goes to pinPwd.
     */
    public void execute(String accountSno, String virtualCardNumber, String phoneNumber, String qrCodeData, String cardPW, String cardPWToken)
    {
        m_reqDto = new PayMPZC3040Request();
        setDefaultReqBody(m_reqDto);

        m_reqDto.acntSno = accountSno;
        m_reqDto.virtCardNo = virtualCardNumber;
        m_reqDto.mbrsMbphNo = phoneNumber;
        m_reqDto.qrData = qrCodeData;
        m_reqDto.pinPwd = cardPW;
        m_reqDto.pinPwdToken = cardPWToken;

        // Passes REQ_LONG_TIME to the two-argument request overload, as PayMPZC3041Instance does.
        // The other requests in this document use the one-argument form.
        request(m_reqDto, REQ_LONG_TIME);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC3040Response resDto = getGson().fromJson(message, PayMPZC3040Response.class);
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
