/*
 * Fetches the cards held by an integrated member, sending only the member ID. execute stores the
 * request and starts the connection, callback sends it, and onResponse logs the raw reply, parses
 * it and reports success or error to the OnConnectionListener.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0007RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0007ResponseDTO;
import com.fenlera.log.LogHelper;

public class TMCR0007Instance extends ConnectionInstance {
    /**
     * Filled by execute and sent by callback. A later execute overwrites it.
     */
    private TMCR0007RequestDTO m_reqDto = null;

    public TMCR0007Instance() {
    }

    public TMCR0007Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0007, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 보유중인 카드정보 조회
     * @param memberID
     * 통합회원 ID
     *
     */
    public void execute(final String memberID) {
        m_reqDto = new TMCR0007RequestDTO();
        m_reqDto.setIntgMbrsId(memberID);

        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        // Passes the raw reply to LogHelper.d under TAG before any parsing, so this happens
        // whichever branch follows.
        LogHelper.d(TAG ,"onResponse = " + strResponse);
        TMCR0007ResponseDTO dto = getGson().fromJson(strResponse, TMCR0007ResponseDTO.class);
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());
            // Only a reply whose flag is "true" and whose code equals RSP_CD_SUCCESS reaches
            // onConnectionSuccess, with an empty string as the first argument.
            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", dto);
            } else {
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
            }

        } else {
            ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), dto1.getCode(), dto1.getMessage());
        }
    }
}
