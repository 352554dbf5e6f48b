/*
 * Builds an MPZC1030 request from the caller's arguments, sends it through the inherited request
 * call, and reports the server's JSON reply to the listener supplied at construction. execute
 * fills the default body first and then puts the given number into one field chosen by chargeDiv.
 * onResponse parses the reply with the base class's Gson, stamps the service ID, and calls the
 * success or error callback depending on rescode.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.garsato.constants.PayConstants;
import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayMPZC1030Request;
import com.garsato.sslio.dto.response.PayErrorResponse;
import com.garsato.sslio.dto.response.PayMPZC1030Response;

public class PayMPZC1030Instance extends PayAPIInstance
{
    /**
     * Holds the request built by the latest execute call; each new call replaces it.
     */
    private PayMPZC1030Request m_reqDto = null;

    public PayMPZC1030Instance()
    {

    }

    /**
     * Binds this instance to MPZC1030 and to the listener that onResponse later reports to.
     */
    public PayMPZC1030Instance(Context context, OnPayApiListener listener)
    {
        super(context, PayAPIConstants.EAPI_LIST.MPZC1030, listener);
    }

    /**
     * API Execute
     * @param pymBizrCd only sent for card charges
     * @param number account serial, virtual card number or phone number, depending on chargeDiv
     * @param amount *충전금액
     */
    public void execute(String chargeDiv, String chargeMth, String pymBizrCd, String number, String amount,
                        String pinPwd, String pinPwdToken, String uafAuthKey)
    {
        m_reqDto = new PayMPZC1030Request();
        // The inherited default fields go on first; the assignments below then add the fields
        // specific to this call.
        setDefaultReqBody(m_reqDto);

        m_reqDto.tmcrNo = getTmcrNo();
        m_reqDto.chargeDiv = chargeDiv;
        m_reqDto.chargeMth = chargeMth;

        // Only one of acntSno, virtVirtCardNo-free fields acntSno, virtCardNo or mbrsMbphNo
        // receives number, picked by matching chargeDiv against the ECHARGE_DIV codes.
        // TextUtils.equals treats null versus a code as unequal, so a null or unknown chargeDiv
        // leaves all three fields unset and ignores number.
        if (TextUtils.equals(chargeDiv, PayConstants.ECHARGE_DIV.ACCOUNT.getCode()))
        {
            m_reqDto.acntSno = number;
        }
        else if (TextUtils.equals(chargeDiv, PayConstants.ECHARGE_DIV.CARD.getCode()))
        {
            // pymBizrCd is copied only on the card branch; in the other branches the argument is
            // ignored.
            m_reqDto.pymBizrCd = pymBizrCd;
            m_reqDto.virtCardNo = number;
        }
        else if (TextUtils.equals(chargeDiv, PayConstants.ECHARGE_DIV.HANDPHONE.getCode()))
        {
            m_reqDto.mbrsMbphNo = number;
        }

        m_reqDto.amount = amount;

        m_reqDto.pinPwd = pinPwd;
        m_reqDto.pinPwdToken = pinPwdToken;
        m_reqDto.uafAuthKey = uafAuthKey;

        request(m_reqDto);
    }

    @Override
    public void onResponse(String strResponse)
    {
        // Parses the raw reply as the response type; a reply that yields no resbody is parsed
        // again below as PayErrorResponse.
        PayMPZC1030Response rsp = getGson().fromJson(strResponse, PayMPZC1030Response.class);

        if ((rsp == null || rsp.resbody == null) || getApiListener() == null)
        {
            PayErrorResponse errRsp = getGson().fromJson(strResponse, PayErrorResponse.class);
            getApiListener().onPayAPIError(getServiceID(), errRsp.getCode(), errRsp.getMessage());
        }
        else
        {
            // The service ID is stamped on the response before either callback, so the listener
            // can tell which API answered.
            rsp.serviceId = getServiceID();

            // A resbody alone is not success: only a rescode equal to RSP_CD_SUCCESS reaches
            // onPayAPISuccess, and any other code goes to onPayAPIError with the server's rescode
            // and resmessage.
            if (TextUtils.equals(rsp.rescode, RSP_CD_SUCCESS))
            {
                getApiListener().onPayAPISuccess(rsp);
            }
            else
            {
                getApiListener().onPayAPIError(getServiceID(), rsp.rescode, rsp.resmessage);
            }
        }
    }
}
