/*
 * Sends QR data, a caller-chosen type code and the app version over the default body. A parsed
 * reply with a body and the success code goes to onPayAPISuccess. Other codes go to onPayAPIError
 * with the reply's code and message. Unparsable or bodyless replies are reported with the generic
 * error response. Nothing is stored in pay data.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3039Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3039Response;

public class PayMPZC3039Instance extends PayAPIInstance
{
    private PayMPZC3039Request m_reqDto;

    public PayMPZC3039Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC3039Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3039, listener);

        m_reqDto = null;
    }

    public void execute(String strQrData, String strType)
    {
        m_reqDto = new PayMPZC3039Request();
        setDefaultReqBody(m_reqDto);

        m_reqDto.qrData = strQrData;
        // The app version is sent in the version field here, not in deviceInfo as in the
        // login-style requests above.
        m_reqDto.version = getAppVersion();
        // strType is passed straight through; PayMPZC3041Instance fills this same field with the
        // fixed "O".
        m_reqDto.ppyCmplPymDvsCd = strType;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC3039Response resDto = getGson().fromJson(message, PayMPZC3039Response.class);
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
