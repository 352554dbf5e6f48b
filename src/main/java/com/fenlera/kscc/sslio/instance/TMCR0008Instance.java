/*
 * Queries a T-money card's transaction history for a date range, one page at a time. execute
 * copies member, card, dates, paging values and query type into a request DTO and starts the
 * connection. callback sends that DTO, and onResponse reports the JSON reply to the
 * OnConnectionListener as success or error.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0008RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0008ResponseDTO;

/**
 * 거래내역 조회
 */
public class TMCR0008Instance extends ConnectionInstance {
    /**
     * The request from the latest execute, read by callback when the send happens.
     */
    private TMCR0008RequestDTO m_reqDto = null;

    public TMCR0008Instance() {    }

    public TMCR0008Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0008, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 조회
     *
     * @param memberID
     *      통합회원 ID
     * @param tmcardNumber
     *      조회하고 싶은 티머니 카드 정보
     * @param startDate
     *      시작일자(YYYYMMDD)
     * @param endDate
     *      종료일자(YYYYMMDD)
     * @param totalCount
     *      총개수
     * @param inqrStartNo
     *      조회 시작번호(1이상)
     * @param inqrDvs
     *      조회구분
     *
     */
	public void execute(final String memberID, final String tmcardNumber, final String startDate, final String endDate, 
            final String totalCount, final String inqrStartNo, final String inqrDvs) {
		// All seven values are stored as strings unchanged. No date format, ordering of start and
		// end, or paging bound is checked here.
		m_reqDto = new TMCR0008RequestDTO();
		m_reqDto.setTmcrNo(tmcardNumber);
		m_reqDto.setIntgMbrsId(memberID);
		m_reqDto.setSttDt(startDate);
		m_reqDto.setEndDt(endDate);
		// The total count and the start number together select the page. For example, passing "20"
		// and "1" asks for records starting at number 1 with a total of 20.
		m_reqDto.setTotNcnt(totalCount);
		m_reqDto.setInqrSttNo(inqrStartNo);
		m_reqDto.setInqrDvs(inqrDvs);
        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
        TMCR0008ResponseDTO dto = getGson().fromJson(strResponse, TMCR0008ResponseDTO.class);
        // The DTO's cmd is set only on this branch, so error replies parsed below carry no API tag
        // in the DTO.
        if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
            dto.setCmd(getEAPI());
            if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", dto);
            } else {
                getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
            }

        } else {
            // Falls back to the generic error shape and reports its code and message with this API
            // constant.
            ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), dto1.getCode(), dto1.getMessage());
        }
    }
}
