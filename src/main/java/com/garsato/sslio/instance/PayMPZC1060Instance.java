/*
 * Sends the MPZC1060 refund call in one of two forms and reports the reply to the listener bound
 * at construction. Both execute overloads build the request from the default body and set amount
 * and the code of the given EREFUND_TYPE_CD. The five-argument form also adds bnkCd, acntNo and
 * acntSno. onResponse parses the reply as PayMPZC1060Response and picks the success or error
 * callback by rescode.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.constants.PayConstants;
import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1060Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1060Response;

public class PayMPZC1060Instance extends PayAPIInstance
{
    private PayMPZC1060Request m_reqDto = null;

    public PayMPZC1060Instance()
    {

    }

    public PayMPZC1060Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1060, listener);
    }

    /**
     * API Execute (refund)
     *
     * @param amount         *충전금액
     * @param chargeDiv      *충전결제구분
     */
    public void execute(String amount, PayConstants.EREFUND_TYPE_CD chargeDiv)
    {
        m_reqDto = new PayMPZC1060Request();
        setDefaultReqBody(m_reqDto);
        m_reqDto.amount = amount;
        // chargeDiv is sent as the enum's getCode value, not as the enum itself; a null chargeDiv
        // throws NullPointerException here, before request is reached.
        m_reqDto.chargeDiv = chargeDiv.getCode();
        request(m_reqDto);
    }

    /**
     * API Execute (refund to a bank account)
     *
     * @param bnkCd     *은행코드
     * @param acntNo    *계좌번호
     */
    public void execute(String amount, PayConstants.EREFUND_TYPE_CD chargeDiv, String bnkCd, String acntNo, String acntSno)
    {
        // This overload builds a fresh request instead of calling the two-argument overload,
        // because that overload would send the request before the account fields were set.
        m_reqDto = new PayMPZC1060Request();
        setDefaultReqBody(m_reqDto);
        m_reqDto.amount = amount;
        m_reqDto.chargeDiv = chargeDiv.getCode();
        m_reqDto.bnkCd = bnkCd;
        m_reqDto.acntNo = acntNo;
        m_reqDto.acntSno = acntSno;
        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        PayMPZC1060Response rsp = getGson().fromJson(strResponse, PayMPZC1060Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            PayErrorResponse errRsp = getGson().fromJson(strResponse, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRsp.getCode(), errRsp.getMessage());
        }
        else
        {
            rsp.serviceId = getServiceID();

            if (TextUtils.equals(rsp.rescode, RSP_CD_SUCCESS))
            {
                getApiListener().onPayAPISuccess(rsp);
            }
            else
            {
                // Any rescode other than RSP_CD_SUCCESS is handed on unchanged, together with the
                // server's resmessage.
                getApiListener().onPayAPIError(getServiceID(), rsp.rescode, rsp.resmessage);
            }
        }
    }
}
