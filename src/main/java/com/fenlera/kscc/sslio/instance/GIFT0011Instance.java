/*
 * Sends the GIFT_0011 query (message type 010) with a search type, page number, page size and user
 * ID. execute() fills a new GIFT0011RequestDTO, including the device identity fields, stores it in
 * m_reqDto and calls connectServer(false). callback() passes that DTO to request(). onResponse()
 * parses the reply as GIFT0011ResponseDTO and reports success or error to the listener.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.GIFT0011RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.GIFT0011ResponseDTO;

/**
 * 1. MessageType : 010
 * 2. Code : GIFT_0011
 */
public class GIFT0011Instance extends ConnectionInstance {

    /**
     * Null until execute() runs. callback() sends whatever it holds, so execute() has to come
     * first.
     */
    private GIFT0011RequestDTO m_reqDto = null;

    public GIFT0011Instance() {}
    public GIFT0011Instance(Context context, APIInstance.OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0011, true, listener);
    }
    public GIFT0011Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
        super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_010_GIFT_0011, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    public void execute(
            final String searchDvsCd,   // 조회 구분 코드
            final int page,             // 페이지
            final int searchCnt,        // 검색 카운트
            final String mrkgUserId     // 마케팅 사용자 ID
    ) {

        // 요청전문 데이터 셋팅
        m_reqDto = new GIFT0011RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        m_reqDto.setSearchDvsCd(searchDvsCd);
        // page and searchCnt go into the DTO as ints, unlike the amounts in the other GIFT
        // requests, which are converted to strings. There is no range check here, so 0 or negative
        // values are stored as given.
        m_reqDto.setPage(page);
        m_reqDto.setSearchCnt(searchCnt);
        m_reqDto.setMrkgUserId(mrkgUserId);
        connectServer(false);
    }

    @Override
    public void onResponse(String response) {
        // The parsed GIFT0011ResponseDTO is what the listener receives on success.
        GIFT0011ResponseDTO responseDTO = getGson().fromJson(response, GIFT0011ResponseDTO.class);
        // With no response body or no listener, the reply is read again as ErrorResponseDTO and
        // its code and message are reported.
        if(responseDTO == null || responseDTO.getResponse() == null || getConnectionListener() == null) {
            ErrorResponseDTO errorDTO = getGson().fromJson(response, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorDTO.getCode(), errorDTO.getMessage());
            return;
        }

        responseDTO.setCmd(getEAPI());
        // Needs success "true" and rspCd equal to RSP_CD_SUCCESS. Otherwise the reply's rspCd and
        // rspMsg go to onConnectionError.
        if(TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
            getConnectionListener().onConnectionSuccess("", responseDTO);
        } else {
            getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
        }
    }
}
