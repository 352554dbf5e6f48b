/*
 * Sends the PRCG0002 charge request with six caller values plus the card, phone and serial numbers
 * from the base class, and passes the Gson-parsed reply to the listener. execute builds the DTO
 * into m_reqDto and calls connectServer, and callback sends whatever m_reqDto holds, which stays
 * null until execute has run. Unlike PRCG0001, this request has no division, currency, means or
 * amount fields beyond the charge amount.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0002ResponseDTO;

public class PRCG0002Instance extends ConnectionInstance {
    private PRCG0002RequestDTO m_reqDto = null;

    public PRCG0002Instance(){}
    public PRCG0002Instance(final Context context, final APIInstance.OnConnectionListener onConnectionListener) {
        // The listener-only form calls the partner-taking base constructor with a null partner
        // code and key, rather than the shorter base form.
        super(context, null, null, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0002, true, onConnectionListener);
    }
    public PRCG0002Instance(final Context context, final String partnerCode, final String partnerKey,
                            final APIInstance.OnConnectionListener onConnectionListener) {
        super(context, partnerCode, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0002, true, onConnectionListener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(final String paymeansTypeCode, final int chargeMoney, final String marketingUserId,
                        final String marketingUserPwd, final String selectResult, final String instantLoadResult) {
        m_reqDto = new PRCG0002RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnic(getSerialNumber());
        m_reqDto.setPymMnsTypCd(paymeansTypeCode);
        // Formatted with %d, so a chargeMoney of 3000 becomes "3000".
        m_reqDto.setChgAmt(String.format("%d", chargeMoney));
        m_reqDto.setMrkgUserId(marketingUserId);
        m_reqDto.setMrkgUserPw(marketingUserPwd);
        m_reqDto.setSlctRst(selectResult);
        m_reqDto.setILoadRst(instantLoadResult);
        connectServer(false);
    }

    @Override
    public void onResponse(String data) {
        PRCG0002ResponseDTO resDto = getGson().fromJson(data, PRCG0002ResponseDTO.class);
        if (resDto != null && resDto.getResponse() != null
                && getConnectionListener() != null) {
            // The listener receives the response tagged with this instance's EAPI constant, so it
            // can tell which API answered.
            resDto.setCmd(getEAPI());
            if (TextUtils.equals(resDto.getSuccess(), "true") && TextUtils.equals(resDto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", resDto);
            } else { // failed.
                getConnectionListener().onConnectionError(getEAPI(), resDto.getResponse().getRspCd(), resDto.getResponse().getRspMsg());
            }
        } else {    // failed.
            ErrorResponseDTO resDto2 = getGson().fromJson(data, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), resDto2.getCode(), resDto2.getMessage());
        }
    }
}
