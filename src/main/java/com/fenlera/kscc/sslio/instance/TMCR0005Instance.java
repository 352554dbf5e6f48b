/*
 * Asks the server to confirm a legal representative's validity for an integrated member, sending
 * only the member ID. execute builds the request and starts the connection, callback sends it, and
 * onResponse maps the JSON reply onto the OnConnectionListener's success or error method.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0005RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0005ResponseDTO;

/** 법정대리인 유효성 확인 */
public class TMCR0005Instance extends ConnectionInstance {
    /**
     * The request from the latest execute. It stays null until execute runs.
     */
    private TMCR0005RequestDTO m_reqDto = null;

    public TMCR0005Instance() {    }

    public TMCR0005Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0005, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 조회
     * @param memberID
     * 통합회원 ID
     *
     */
	public void execute(final String memberID) {
		m_reqDto = new TMCR0005RequestDTO();
		m_reqDto.setIntgMbrsId(memberID);
		
		// Passes false to connectServer, as every execute in this package does. The base class
		// decides what the flag means.
		connectServer(false);
	}

    @Override
    public void onResponse(String strResponse) {
        TMCR0005ResponseDTO dto = getGson().fromJson(strResponse, TMCR0005ResponseDTO.class);
        if(dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());
            // TextUtils.equals is null-safe, so a reply missing the success flag or the code fails
            // this test instead of throwing.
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
