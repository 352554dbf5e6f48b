/*
 * Requests a page of T-money card records for an integrated member, filtered by card type, and
 * hands the parsed reply to an OnConnectionListener. execute copies its four arguments into a
 * request DTO and starts the connection. callback sends that DTO, and onResponse turns the JSON
 * reply into a success or error callback.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0003RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0003ResponseDTO;

public class TMCR0003Instance extends ConnectionInstance {
    private TMCR0003RequestDTO m_reqDto = null;

    public TMCR0003Instance() {
    }

    public TMCR0003Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0003, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }


    /**
     * 조회
     *
     * @param memberID
     * 통합회원 ID
     */
    public void execute(final String memberID, final String total, final String inqrStartNo, String cardType) {
        m_reqDto = new TMCR0003RequestDTO();
        m_reqDto.setIntgMbrsId(memberID);
        m_reqDto.setTotNcnt(total);
        m_reqDto.setInqrSttNo(inqrStartNo);
        m_reqDto.setCardTypCd(cardType);
        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        TMCR0003ResponseDTO dto = getGson().fromJson(strResponse, TMCR0003ResponseDTO.class);
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            // Stamps the reply with this instance's API constant, which lets a listener serving
            // several requests tell which call produced the DTO.
            dto.setCmd(getEAPI());
            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", dto);
            } else {
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());

            }
        } else {
            // When the typed parse yields no response part, the same text is read again as the
            // generic error shape, and its code and message are reported instead.
            ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), dto1.getCode(), dto1.getMessage());
        }
    }
}
