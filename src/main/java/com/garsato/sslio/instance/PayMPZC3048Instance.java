/*
 * Final step of the 3046 to 3047 to 3048 chain. It takes a successful PayMPZC3047Response and
 * copies the same thirteen processing fields into an MPZC3048 request, which it then sends. The
 * reply is parsed as PayMPZC3048Response and stamped with this instance's service ID. It goes to
 * onPayAPISuccess when rescode equals RSP_CD_SUCCESS, and any other code goes to onPayAPIError
 * with the server's message.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3048Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3047Response;
import com.garsato.sslio.dto.response.PayMPZC3048Response;

public class PayMPZC3048Instance extends PayAPIInstance {

    /**
     * Rebuilt from scratch on each execute.
     */
    private PayMPZC3048Request m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3048Instance(){
    }

    public PayMPZC3048Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3048, apiListener);
    }

    public void execute(PayMPZC3047Response payMPZC3047Response){
        m_reqDto = new PayMPZC3048Request();
        // Called before the field copies so that those copies are not overwritten by it.
        setDefaultReqBody(m_reqDto);

        // Each value comes from the 3047 response unchanged, and a null resbody would throw here.
        m_reqDto.procYnCd = payMPZC3047Response.resbody.procYnCd;
        m_reqDto.procCd = payMPZC3047Response.resbody.procCd;
        m_reqDto.sendProcCd = payMPZC3047Response.resbody.sendProcCd;
        m_reqDto.dbProcCd = payMPZC3047Response.resbody.dbProcCd;
        m_reqDto.tmpayCri = payMPZC3047Response.resbody.tmpayCri;
        m_reqDto.tpayAcntSno = payMPZC3047Response.resbody.tpayAcntSno;
        m_reqDto.tmpayPrno = payMPZC3047Response.resbody.tmpayPrno;
        m_reqDto.zpayCri = payMPZC3047Response.resbody.zpayCri;
        m_reqDto.zeroAcntSno = payMPZC3047Response.resbody.zeroAcntSno;
        m_reqDto.zpayPrno = payMPZC3047Response.resbody.zpayPrno;
        m_reqDto.encAcntNo = payMPZC3047Response.resbody.encAcntNo;
        m_reqDto.bnkCd = payMPZC3047Response.resbody.bnkCd;
        m_reqDto.realProcCd = payMPZC3047Response.resbody.realProcCd;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3048Response res = getGson().fromJson(response, PayMPZC3048Response.class);

        OnPayApiListener listener = getApiListener();
        // Gson yields null for an empty string, which routes an empty reply to the error shape
        // below.
        if (null == res || null == res.resbody || null == listener) {

            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        // The service ID is attached to the response before dispatch so the listener can identify
        // it.
        res.serviceId = getServiceID();
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
