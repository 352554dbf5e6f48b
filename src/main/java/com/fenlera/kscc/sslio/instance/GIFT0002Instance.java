/*
 * Sends the GIFT_0002 request (message type 010) and reports the parsed reply to a listener.
 * execute() converts the two int amounts to decimal strings and fills a new GIFT0002RequestDTO
 * with them, the device identity fields and the other caller values. It keeps the DTO in m_reqDto
 * and calls connectServer(false), and callback() passes that kept DTO to request(). onResponse()
 * reads the reply into a GIFT0009ResponseDTO and chooses success or error from its flags.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.GIFT0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.GIFT0009ResponseDTO;

/**
 * 1. MessageType : 010
 * 2. Code : GIFT_0002
 */
public class GIFT0002Instance extends ConnectionInstance {

    /**
     * Holds the last request built by execute(). callback() sends it, so execute() has to run
     * first.
     */
    private GIFT0002RequestDTO m_reqDto = null;

    public GIFT0002Instance() {}
    public GIFT0002Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0002, true, listener);
    }
    public GIFT0002Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0002, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(
            int chgAmt,             // 충전금액
            int svcUtam,            // 서비스 충전금액
            String mrkgUserId,      // 마케팅 사용자 ID
            String pymMnsTypCd,     // 지급수단종류코드
            String giftTrdNo,       // 선물 거래 번호
            String slctRst,         // 선택 결과
            String iLoadRst         // 충전 결과
    ) {

        // 요청전문 데이터 셋팅
        m_reqDto = new GIFT0002RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        // The amounts are ints here but strings in the DTO, so chgAmt 5000 becomes "5000" and a
        // negative value keeps its minus sign.
        m_reqDto.setChgAmt(Integer.toString(chgAmt));
        m_reqDto.setSvcUtam(Integer.toString(svcUtam));
        m_reqDto.setMrkgUserId(mrkgUserId);
        m_reqDto.setPymMnsTypCd(pymMnsTypCd);
        m_reqDto.setGiftTrdNo(giftTrdNo);
        m_reqDto.setSlctRst(slctRst);
        m_reqDto.setILoadRst(iLoadRst);
        // Called only after all seven caller values and the identity fields are set.
        connectServer(false);
    }

    @Override
    public void onResponse(String response) {
        // The reply is mapped onto GIFT0009ResponseDTO, and that is the object the listener
        // receives on success.
        GIFT0009ResponseDTO responseDTO = getGson().fromJson(response, GIFT0009ResponseDTO.class);
        // Falls back to ErrorResponseDTO's code and message when the reply has no usable response
        // body or no listener is set.
        if(responseDTO == null || responseDTO.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errorDTO = getGson().fromJson(response, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorDTO.getCode(), errorDTO.getMessage());
            return;
        }

        responseDTO.setCmd(getEAPI());
        // Both the "true" success flag and RSP_CD_SUCCESS are required. Otherwise the reply's
        // rspCd and rspMsg go to onConnectionError.
        if(TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
            getConnectionListener().onConnectionSuccess("", responseDTO);
        } else {
            getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
        }
    }
}
