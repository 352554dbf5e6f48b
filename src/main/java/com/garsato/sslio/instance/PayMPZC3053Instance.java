/*
 * Submits card details for MPZC3053, with caller-supplied values alongside several fixed flags,
 * and reports the reply to the listener. execute sets the fixed literals and passes the caller's
 * token, card company code, card number, expiry month and year, CVC and password unchanged.
 * onResponse treats both RSP_CD_SUCCESS and RSP_CD_USER_BLOCK as success. The listener must
 * therefore read rescode on the success object to tell the two apart.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC3053Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC3053Response;

public class PayMPZC3053Instance extends PayAPIInstance {

    /**
     * Holds the last built request, which includes the card fields.
     */
    private PayMPZC3053Request m_reqDto = null;

    @SuppressWarnings("unused")
    public PayMPZC3053Instance(){
    }

    public PayMPZC3053Instance(Context context, OnPayApiListener apiListener) {
        super(context, PayAPIConstants.EAPI_LIST.MPZC3053, apiListener);
    }

    public void execute(String token, String crcmCd, String cardNum, String validityM,
                                   String validityY, String cvcNo, String passNo){
        m_reqDto = new PayMPZC3053Request();
        // Runs first so that the fixed values and caller inputs below are not overwritten by it.
        setDefaultReqBody(m_reqDto);

        // These literals are the same on every call and do not depend on the arguments.
        m_reqDto.payMoneyCrcrRegYn = "Y";
        m_reqDto.crdtCd = "2";
        m_reqDto.dvsCd = "1";
        m_reqDto.token = token;
        m_reqDto.keypadType = "pin";
        m_reqDto.ocrCardNoYn = "N";
        m_reqDto.crcmCd = crcmCd;
        m_reqDto.cardNo = cardNum;
        m_reqDto.validityM = validityM;
        m_reqDto.validityY = validityY;
        m_reqDto.cvcNo = cvcNo;
        m_reqDto.passNo = passNo;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String response) {

        PayMPZC3053Response res = getGson().fromJson(response, PayMPZC3053Response.class);

        OnPayApiListener listener = getApiListener();
        // Gson returns null for an empty reply, which leads here.
        if (null == res || null == res.resbody || null == listener) {

            PayErrorResponse errContext = getGson().fromJson(response, PayErrorResponse.class);
            listener.onPayAPIError(getServiceID(), errContext.getCode(), errContext.getMessage());
            return;
        }

        res.serviceId = getServiceID();
        if (TextUtils.equals(res.rescode, RSP_CD_SUCCESS)) {
            listener.onPayAPISuccess(res);
        }else if(TextUtils.equals(res.rescode, RSP_CD_USER_BLOCK)){
            listener.onPayAPISuccess(res);
        }else {
            listener.onPayAPIError(getServiceID(), res.rescode, res.resmessage);
        }
    }
}
