/*
 * Builds an MPZC3851 request holding afcpCd, clientCertLGPay and tmpyAppCert on top of the default
 * body, and sends it with the inherited request call. The JSON reply is read into
 * PayMPZC3851Response. A success code or a user-block code goes to onPayAPISuccess with serviceId
 * stamped on it. Any other code, or a reply that does not parse, goes to onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3851Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3851Response;

public class PayMPZC3851Instance extends PayAPIInstance {

    private PayMPZC3851Request m_reqDto = null;

    public PayMPZC3851Instance(){}

    public PayMPZC3851Instance(Context context, OnPayApiListener listener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3851, listener);
    }

    /**
     * 카드 설정
     * @param _afcpCd 가맹점코드
     * @param _clientCertLGPay LG생성코드
     * @param _tmpyAppCert App 인증번호
     */
    public void execute(String _afcpCd, String _clientCertLGPay, String _tmpyAppCert){

        m_reqDto = new PayMPZC3851Request();
        setDefaultReqBody(m_reqDto);

        // These fields are written after setDefaultReqBody, so the caller's values replace any
        // value it placed in the same fields.
        m_reqDto.afcpCd             = _afcpCd;
        m_reqDto.clientCertLGPay    = _clientCertLGPay;
        m_reqDto.tmpyAppCert        = _tmpyAppCert;

        // The caller's strings are passed through unchecked. A null argument simply leaves that
        // field null in the request.
        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {
        PayMPZC3851Response rspDto = getGson().fromJson(response, PayMPZC3851Response.class);

        // Gson gives null for an empty string. That case, and a reply without resbody, are read as
        // PayErrorResponse for a code and message.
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
