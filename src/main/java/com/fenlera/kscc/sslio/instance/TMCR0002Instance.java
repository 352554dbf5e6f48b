/*
 * Sends a delete request for one T-money card of an integrated member and reports the outcome to
 * an OnConnectionListener. execute fills a request DTO and starts the connection, callback sends
 * that stored DTO, and onResponse parses the JSON reply and routes it to the listener's success or
 * error method.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0002ResponseDTO;

/**
 * 티머니 카드 삭제
 * */
public class TMCR0002Instance extends ConnectionInstance {
    /**
     * Holds the request built by the latest execute. callback reads it at call time, so a second
     * execute before the send replaces the pending request.
     */
    private TMCR0002RequestDTO m_reqDto = null;

    public TMCR0002Instance() {    }

    public TMCR0002Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0002, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 조회
     * @param memberID
     * 통합회원ID
     * @param tmcardNumber
     * 조회하고 싶은 티머니 카드 정보
     */
    public void execute(final String memberID, final String tmcardNumber) {
        m_reqDto = new TMCR0002RequestDTO();
        m_reqDto.setTmcrNo(tmcardNumber);
        m_reqDto.setIntgMbrsId(memberID);

        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        TMCR0002ResponseDTO dto = getGson().fromJson(strResponse, TMCR0002ResponseDTO.class);
        if(dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());
            // Success needs both the exact string "true" and the success response code. A reply
            // with "true" but any other code is still reported as an error, with the server's code
            // and message.
            if(TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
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
