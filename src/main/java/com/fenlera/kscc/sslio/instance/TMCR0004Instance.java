/*
 * Checks a legal representative's PIN for a T-money card by sending the member ID, card number,
 * card password and representative type. execute builds the request and starts the connection,
 * callback sends the stored request, and onResponse reports the parsed JSON reply to the
 * OnConnectionListener as success or error.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0004RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0004ResponseDTO;

/**
 * 법정대리인 PIN체크
 */
public class TMCR0004Instance extends ConnectionInstance {

    /**
     * Set only by execute and read by callback, so execute has to run before the send for a
     * non-null request to go out.
     */
    private TMCR0004RequestDTO m_reqDto = null;

    public TMCR0004Instance() {    }

    public TMCR0004Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0004, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 조회
     * @param memberID
     * 통합회원 ID
     * @param tmoneycardNumber
     * 티머니카드번호
     * @param mlgPwd
     * 카드 비밀번호
     * @param rgclDvsCd
     * 법정대리인 구분
     *
     */
	public void execute(final String memberID, final String tmoneycardNumber, final String mlgPwd, final String rgclDvsCd) {
		// Each call builds a fresh DTO, so no value from an earlier check carries over into this
		// one.
		m_reqDto = new TMCR0004RequestDTO();
		m_reqDto.setTmcrNo(tmoneycardNumber);
		m_reqDto.setIntgMbrsId(memberID);
		m_reqDto.setMlgCardPwd(mlgPwd);
		m_reqDto.setRgclDvsCd(rgclDvsCd);
		
		connectServer(false);
	}

    @Override
    public void onResponse(String strResponse) {
        // Gson returns null for an empty reply. An empty reply therefore skips the typed branch
        // and ends in the generic error parse below.
        TMCR0004ResponseDTO dto = getGson().fromJson(strResponse, TMCR0004ResponseDTO.class);
        if(dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());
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
