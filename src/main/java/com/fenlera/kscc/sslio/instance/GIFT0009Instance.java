/*
 * Sends the GIFT_0009 request (message type 010) and reports the parsed GIFT0009ResponseDTO to a
 * listener. Two execute() overloads build a GIFT0009RequestDTO in m_reqDto with the identity
 * fields, the two amounts as decimal strings, the user ID, the trade number and the cancel code,
 * then call connectServer(false). callback() passes m_reqDto to request(). onResponse() applies
 * the same success test as the other GIFT instances.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.GIFT0009RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.GIFT0009ResponseDTO;

/**
 * 1. MessageType : 010
 * 2. Code : GIFT_0009
 */
public class GIFT0009Instance extends ConnectionInstance {

    /**
     * Replaced by whichever execute() overload ran last. callback() sends it, so an execute() call
     * must come first.
     */
    private GIFT0009RequestDTO m_reqDto = null;

    public GIFT0009Instance() {}
    public GIFT0009Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0009, true, listener);
    }
    public GIFT0009Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0009, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(
            final int chgAmt,           // 충전금액
            final int svcUtam,          // 서비스 충전금액
            final String mrkgUserId,    // 마케팅 사용자 ID
            final String giftTrdNo,     // 선물 거래 번호
            final String giftCancDvsCd  // 선물 취소 구분 코드
    ) {

        // 요청전문 데이터 셋팅
        m_reqDto = new GIFT0009RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        // Amounts become decimal text, so chgAmt 10000 and svcUtam 500 are sent as "10000" and
        // "500".
        m_reqDto.setChgAmt(Integer.toString(chgAmt));
        m_reqDto.setSvcUtam(Integer.toString(svcUtam));
        m_reqDto.setMrkgUserId(mrkgUserId);
        m_reqDto.setGiftTrdNo(giftTrdNo);
        m_reqDto.setGiftCancDvsCd(giftCancDvsCd);
        connectServer(false);
    }

    // pymMnsTypCd, slctRst, iLoadRst 는 요청전문에 담기지 않는다.
    public void execute(
            final int chgAmt,           // 충전금액
            final int svcUtam,          // 서비스 충전금액
            final String mrkgUserId,    // 마케팅 사용자 ID
            final String pymMnsTypCd,   // 지급수단종류코드
            final String giftTrdNo,     // 선물 거래 번호
            final String slctRst,       // 선택 결과
            final String iLoadRst,      // 충전 결과
            final String giftCancDvsCd  // 선물 취소 구분 코드
    ) {

        // 요청전문 데이터 셋팅
        m_reqDto = new GIFT0009RequestDTO();
        // Builds the same DTO content as the five-argument overload. For the same amounts, user
        // ID, trade number and cancel code, both overloads send the same request.
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        m_reqDto.setChgAmt(Integer.toString(chgAmt));
        m_reqDto.setSvcUtam(Integer.toString(svcUtam));
        m_reqDto.setMrkgUserId(mrkgUserId);
        m_reqDto.setGiftTrdNo(giftTrdNo);
        m_reqDto.setGiftCancDvsCd(giftCancDvsCd);
        connectServer(false);
    }

    @Override
    public void onResponse(String response) {
        // The reply is parsed into GIFT0009ResponseDTO, and that same object goes to the listener
        // on success.
        GIFT0009ResponseDTO responseDTO = getGson().fromJson(response, GIFT0009ResponseDTO.class);
        // A missing response body or missing listener routes the reply through ErrorResponseDTO's
        // code and message.
        if(responseDTO == null || responseDTO.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errorDTO = getGson().fromJson(response, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorDTO.getCode(), errorDTO.getMessage());
            return;
        }

        responseDTO.setCmd(getEAPI());
        // Reports success only for success "true" together with RSP_CD_SUCCESS. Otherwise it
        // reports the reply's rspCd and rspMsg.
        if(TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
            getConnectionListener().onConnectionSuccess("", responseDTO);
        } else {
            getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
        }
    }
}
