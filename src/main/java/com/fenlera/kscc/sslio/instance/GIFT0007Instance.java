/*
 * Sends the GIFT_0007 request (message type 010) with three caller strings and the device identity
 * fields. execute() builds the GIFT0007RequestDTO into m_reqDto and calls connectServer(false),
 * and callback() passes m_reqDto to request(). onResponse() parses the reply as SimpleResponseDTO
 * and forwards it to the listener as a success or an error.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.GIFT0007RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;

/**
 * 1. MessageType : 010
 * 2. Code : GIFT_0007
 */
public class GIFT0007Instance extends ConnectionInstance {

    /**
     * Null until execute() runs, and callback() sends whatever it holds, so execute() must come
     * first.
     */
    private GIFT0007RequestDTO m_reqDto = null;

    public GIFT0007Instance() {}
    public GIFT0007Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0007, true, listener);
    }
    public GIFT0007Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0007, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(
            final String purRst,    // 구매 결과
            final String giftTrdNo, // 선물 거래 번호
            final String balRst) {  // 잔액 조회 결과

        // 요청전문 데이터 셋팅
        m_reqDto = new GIFT0007RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        m_reqDto.setPurRst(purRst);
        m_reqDto.setGiftTrdNo(giftTrdNo);
        m_reqDto.setBalRst(balRst);
        // Called only after the identity fields and all three caller values are set. The values
        // are passed through unchecked.
        connectServer(false);
    }

    @Override
    public void onResponse(String response) {
        SimpleResponseDTO responseDTO = getGson().fromJson(response, SimpleResponseDTO.class);
        // If the reply has no response body or no listener is set, the reply is read again as
        // ErrorResponseDTO and its code and message go to onConnectionError.
        if(responseDTO == null || responseDTO.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errorDTO = getGson().fromJson(response, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorDTO.getCode(), errorDTO.getMessage());
            return;
        }

        responseDTO.setCmd(getEAPI());
        // Success requires success "true" and rspCd equal to RSP_CD_SUCCESS. Any other
        // combination, including a null rspCd, reports the reply's rspCd and rspMsg as an error.
        if(TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
            getConnectionListener().onConnectionSuccess("", responseDTO);
        } else {
            getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
        }
    }
}
