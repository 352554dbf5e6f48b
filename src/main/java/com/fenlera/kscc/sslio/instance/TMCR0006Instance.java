/*
 * Updates a minor's T-money card record: it sends the member ID, card number, member name and
 * legal representative type. execute builds the request and starts the connection, callback sends
 * the stored request, and onResponse reports the JSON reply to the OnConnectionListener as success
 * or error.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0006RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0006ResponseDTO;

/**
 * 미성년자카드 수정
 */
public class TMCR0006Instance extends ConnectionInstance {


    private TMCR0006RequestDTO m_reqDto = null;

    public TMCR0006Instance() {    }

    public TMCR0006Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0006, true, listener);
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
     * @param tmcardNumber
     * 조회하고 싶은 티머니 카드 정보
     * @param mbrsKrn
     * 회원명
     * @param rgclDvsCd
     * 법정대리인 구분
     *
     */
	public void execute(final String memberID, final String tmcardNumber, final String mbrsKrn, final String rgclDvsCd) {
		// Builds a new DTO each call. Fields set by the four setters are the only ones this class
		// fills, and the order of the setters does not matter.
		m_reqDto = new TMCR0006RequestDTO();
		m_reqDto.setTmcrNo(tmcardNumber);
		m_reqDto.setIntgMbrsId(memberID);
		m_reqDto.setMbrsKrn(mbrsKrn);
		m_reqDto.setRgclDvsCd(rgclDvsCd);
        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        TMCR0006ResponseDTO dto = getGson().fromJson(strResponse, TMCR0006ResponseDTO.class);
        // Entering this branch needs three things: a parsed body, a response part inside it, and a
        // registered listener. Without all three, control falls to the generic error parse.
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());
            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", dto);
            } else {
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
            }

        } else {
            // The error shape is read from the same raw text, so its code and message come from
            // the JSON's generic error fields, not from the response part.
            ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), dto1.getCode(), dto1.getMessage());
        }
    }
}
