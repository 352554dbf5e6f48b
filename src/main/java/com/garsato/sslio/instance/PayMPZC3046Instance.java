/*
 * Builds the MPZC3046 request from the body of an earlier MPZC3045 response plus a caller-supplied
 * account number, and turns the JSON reply into a listener callback. execute copies thirteen
 * processing fields across, so the 3045 response must have a populated resbody. onResponse parses
 * the reply, stamps it with this instance's service ID and reports success only for
 * RSP_CD_SUCCESS. That success object is what PayMPZC3047Instance.execute takes next.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3046Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3045Response;
import com.garsato.sslio.dto.response.PayMPZC3046Response;

public class PayMPZC3046Instance extends PayAPIInstance {

    /**
     * Holds the last request built by execute, and each call replaces it with a new object.
     */
    private PayMPZC3046Request m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3046Instance(){
    }

    public PayMPZC3046Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3046, apiListener);
    }

    public void execute(PayMPZC3045Response payMPZC3045Response, String accountNum){

        m_reqDto = new PayMPZC3046Request();
        // Runs before the specific fields are set, so the assignments below override anything it
        // writes to the same fields.
        setDefaultReqBody(m_reqDto);

        m_reqDto.procYnCd = payMPZC3045Response.resbody.procYnCd;
        m_reqDto.procCd = payMPZC3045Response.resbody.procCd;
        m_reqDto.sendProcCd = payMPZC3045Response.resbody.sendProcCd;
        m_reqDto.dbProcCd = payMPZC3045Response.resbody.dbProcCd;
        m_reqDto.tmpayCri = payMPZC3045Response.resbody.tmpayCri;
        m_reqDto.tpayAcntSno = payMPZC3045Response.resbody.tpayAcntSno;
        m_reqDto.tmpayPrno = payMPZC3045Response.resbody.tmpayPrno;
        m_reqDto.zpayCri = payMPZC3045Response.resbody.zpayCri;
        m_reqDto.zeroAcntSno = payMPZC3045Response.resbody.zeroAcntSno;
        m_reqDto.zpayPrno = payMPZC3045Response.resbody.zpayPrno;
        m_reqDto.encAcntNo = payMPZC3045Response.resbody.encAcntNo;
        m_reqDto.bnkCd = payMPZC3045Response.resbody.bnkCd;
        m_reqDto.realProcCd = payMPZC3045Response.resbody.realProcCd;
        // This is the only value that is not carried over from the 3045 response.
        m_reqDto.acntVrfcNo = accountNum;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3046Response res = getGson().fromJson(response, PayMPZC3046Response.class);

        OnPayApiListener listener = getApiListener();
        // Gson returns null for an empty body, so an empty reply also lands in this branch.
        if (null == res || null == res.resbody || null == listener) {

            // The same JSON is reread in the generic error shape so that its code and message
            // reach the listener.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        // The ID is set before either callback, so a listener shared across services can tell
        // which one answered.
        res.serviceId = getServiceID();
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
