/*
 * Second step of the chain after 3046. It copies the same thirteen processing fields from a
 * PayMPZC3046Response body into an MPZC3047 request and sends it. The request call is the only one
 * in these files with a second argument, REQ_ARS_WAIT_TIME. The reply is parsed as
 * PayMPZC3047Response, tagged with the service ID and routed to onPayAPISuccess on RSP_CD_SUCCESS
 * or to onPayAPIError otherwise. PayMPZC3048Instance.execute consumes that success response.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3047Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3046Response;
import com.garsato.sslio.dto.response.PayMPZC3047Response;

public class PayMPZC3047Instance extends PayAPIInstance {

    /**
     * Replaced on every execute call.
     */
    private PayMPZC3047Request m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3047Instance(){
    }

    public PayMPZC3047Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3047, apiListener);
    }

    public void execute(PayMPZC3046Response payMPZC3046Response){
        m_reqDto = new PayMPZC3047Request();
        // Applied first so the copied fields below take precedence over any defaults it writes.
        setDefaultReqBody(m_reqDto);

        // Dereferences resbody directly, so the 3046 response passed in must be one that reached
        // onPayAPISuccess.
        m_reqDto.procYnCd = payMPZC3046Response.resbody.procYnCd;
        m_reqDto.procCd = payMPZC3046Response.resbody.procCd;
        m_reqDto.sendProcCd = payMPZC3046Response.resbody.sendProcCd;
        m_reqDto.dbProcCd = payMPZC3046Response.resbody.dbProcCd;
        m_reqDto.tmpayCri = payMPZC3046Response.resbody.tmpayCri;
        m_reqDto.tpayAcntSno = payMPZC3046Response.resbody.tpayAcntSno;
        m_reqDto.tmpayPrno = payMPZC3046Response.resbody.tmpayPrno;
        m_reqDto.zpayCri = payMPZC3046Response.resbody.zpayCri;
        m_reqDto.zeroAcntSno = payMPZC3046Response.resbody.zeroAcntSno;
        m_reqDto.zpayPrno = payMPZC3046Response.resbody.zpayPrno;
        m_reqDto.encAcntNo = payMPZC3046Response.resbody.encAcntNo;
        m_reqDto.bnkCd = payMPZC3046Response.resbody.bnkCd;
        m_reqDto.realProcCd = payMPZC3046Response.resbody.realProcCd;

        // The sibling instances call the one-argument request, while this one also passes the
        // inherited REQ_ARS_WAIT_TIME.
        request(m_reqDto, REQ_ARS_WAIT_TIME);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3047Response res = getGson().fromJson(response, PayMPZC3047Response.class);

        OnPayApiListener listener = getApiListener();
        // An empty reply parses to null in Gson and is handled here.
        if (null == res || null == res.resbody || null == listener) {

            // Falls back to the generic error shape so that a reply without the 3047 body still
            // yields a code and a message.
            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        res.serviceId = getServiceID();
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        } else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
