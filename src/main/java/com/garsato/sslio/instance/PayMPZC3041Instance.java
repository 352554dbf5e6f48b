/*
 * Extends the PayMPZC3040Instance field set with a price and a fixed type code, and also sends
 * through the REQ_LONG_TIME request form. A parsed reply with a body and the success code goes to
 * onPayAPISuccess. Any other code goes to onPayAPIError with the reply's code and message.
 * Unparsable or bodyless replies are reported with the generic error response. Nothing is stored
 * in pay data.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3041Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3041Response;

public class PayMPZC3041Instance extends PayAPIInstance
{
    private PayMPZC3041Request m_reqDto;

    public PayMPZC3041Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC3041Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3041, listener);

        m_reqDto = null;
    }

    public void execute(String accountSno, String virtualCardNumber, String phoneNumber, String strPrice, String qrCodeData, String cardPW, String cardPWToken)
    {
        m_reqDto = new PayMPZC3041Request();
        setDefaultReqBody(m_reqDto);

        m_reqDto.acntSno = accountSno;
        m_reqDto.virtCardNo = virtualCardNumber;
        m_reqDto.mbrsMbphNo = phoneNumber;
        m_reqDto.ppyCmplPymDvsCd = "O"; //고정 값이다.
        // The price stays a string, so its format is whatever the caller passes.
        m_reqDto.payAmt = strPrice;
        m_reqDto.qrData = qrCodeData;
        m_reqDto.pinPwd = cardPW;
        m_reqDto.pinPwdToken = cardPWToken;

        // Same two-argument request form as PayMPZC3040Instance.
        request(m_reqDto, REQ_LONG_TIME);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC3041Response resDto = getGson().fromJson(message, PayMPZC3041Response.class);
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
