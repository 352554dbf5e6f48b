/*
 * Two execute overloads build the same request shape over the default body. One wraps a single
 * account number and bank code into a one-entry acntList and sends the given name. The other
 * copies a caller-built list and sends an empty name. Both set realProcCd and share one
 * onResponse. There, a parsed reply with a body and the success code goes to onPayAPISuccess, and
 * everything else becomes onPayAPIError.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3045Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3045Response;

import java.util.List;

public class PayMPZC3045Instance extends PayAPIInstance
{
    private PayMPZC3045Request m_reqDto;

    public PayMPZC3045Instance()
    {
        m_reqDto = null;
    }

    public PayMPZC3045Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3045, listener);

        m_reqDto = null;
    }

    public void execute(String acntNo, String strBk, String acntNm, String strProcCd)
    {
        m_reqDto = new PayMPZC3045Request();
        setDefaultReqBody(m_reqDto);

        // One loopLstInfo entry per account; only acntNo and bnkCd are filled here.
        PayMPZC3045Request.loopLstInfo loopInfo = new PayMPZC3045Request.loopLstInfo();
        loopInfo.acntNo = acntNo;
        loopInfo.bnkCd = strBk;

        // acntList is used without being created here, so the request class must provide it;
        // because m_reqDto is rebuilt per call, each request holds exactly this one entry.
        m_reqDto.acntList.add(loopInfo);
        m_reqDto.realProcCd = strProcCd;
        m_reqDto.acntNm = acntNm;

        request(m_reqDto);

    }

    public void execute(List<PayMPZC3045Request.loopLstInfo> cardList, String strProcCd)
    {
        m_reqDto = new PayMPZC3045Request();
        setDefaultReqBody(m_reqDto);

        // Collection.addAll copies the entry references, not the entries. An empty cardList sends
        // an empty acntList, and a null one throws NullPointerException.
        m_reqDto.acntList.addAll(cardList);
        m_reqDto.realProcCd = strProcCd;
        m_reqDto.acntNm = ""; //공백으로 이름이 채워져야 한다!

        request(m_reqDto);
    }

    @Override
    public void onResponse(String message) {
        PayMPZC3045Response resDto = getGson().fromJson(message, PayMPZC3045Response.class);
        if(resDto != null && resDto.resbody != null && getApiListener() != null) {
            resDto.serviceId = getServiceID();

            // Both overloads end here, so the listener cannot tell from the reply which form built
            // the request.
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
