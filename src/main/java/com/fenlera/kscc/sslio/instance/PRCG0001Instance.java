/*
 * Sends the PRCG0001 charge request and reports the Gson-parsed reply to the listener. execute
 * copies twelve caller values plus the card, phone and serial numbers from the base class into a
 * new DTO held in m_reqDto, then calls connectServer, and callback passes that stored DTO to
 * request. The success path needs both a success string of "true" and the success response code.
 * Any other reply reaches onConnectionError, carrying either the server's code and message or,
 * when the reply has no response body, those of an ErrorResponseDTO.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0001ResponseDTO;

public class PRCG0001Instance extends ConnectionInstance {
    private PRCG0001RequestDTO m_reqDto = null;

    public PRCG0001Instance(){}
    public PRCG0001Instance(final Context context, final APIInstance.OnConnectionListener onConnectionListener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0001, true, onConnectionListener);
    }
    public PRCG0001Instance(final Context context, final String partnerCode, final String partnerKey,
                            final APIInstance.OnConnectionListener onConnectionListener) {
        super(context, partnerCode, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0001, true, onConnectionListener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(final String paymeansTypeCode, final int chargeMoney, final String marketingUserId,
                        final String marketingUserPwd, final String selectResult, final String instantLoadResult,
                        final String autoManualDivisionCode, final String currencyCode, final String creditCheckDivisionCode,
                        final String utamMeansCode, final String settledAmt, final String payAmt) {
        m_reqDto = new PRCG0001RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnic(getSerialNumber());
        m_reqDto.setPymMnsTypCd(paymeansTypeCode);
        // chargeMoney is the only numeric argument, and it is turned into a decimal string, so
        // 15000 is sent as "15000" and a negative amount keeps its minus sign, as in "-500".
        m_reqDto.setChgAmt(String.format("%d", chargeMoney));
        m_reqDto.setMrkgUserId(marketingUserId);
        m_reqDto.setMrkgUserPw(marketingUserPwd);
        m_reqDto.setSlctRst(selectResult);
        m_reqDto.setILoadRst(instantLoadResult);
        m_reqDto.setAutMnlDvsCd(autoManualDivisionCode);
        m_reqDto.setCrcmCd(currencyCode);
        m_reqDto.setCrdtChecDvsCd(creditCheckDivisionCode);
        m_reqDto.setUtamMnsCd(utamMeansCode);
        // settledAmt goes to SvcUtam and payAmt goes to PymAmt exactly as given, with no
        // formatting, unlike chargeMoney.
        m_reqDto.setSvcUtam(settledAmt);
        m_reqDto.setPymAmt(payAmt);
        connectServer(false);
    }

    @Override
    public void onResponse(String data) {
        PRCG0001ResponseDTO resDto = getGson().fromJson(data, PRCG0001ResponseDTO.class);
        if (resDto != null && resDto.getResponse() != null
                && getConnectionListener() != null) {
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
