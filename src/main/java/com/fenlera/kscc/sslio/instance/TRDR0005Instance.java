/*
 * Fetches one page of transactions by date range and request type and reports to an
 * APIInstance.OnConnectionListener. execute combines the caller's range, page size and page number
 * with card, phone, serial and app version from the base class, then stores the DTO and calls
 * connectServer(false). callback sends that DTO through request(). onResponse parses the JSON
 * reply and raises one listener callback.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TRDR0005RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0005ResponseDTO;

/**
 * Instance
 * 일자별 거래내역조회
 */
public class TRDR0005Instance extends ConnectionInstance {

    /**
     * Data Mode
     */
    private TRDR0005RequestDTO m_reqDto = null;

    public TRDR0005Instance() { super(); }
    public TRDR0005Instance(Context context, APIInstance.OnConnectionListener listener) { super(context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0005, true, listener); }
    public TRDR0005Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {  super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0005, true, listener); }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * listCnt and page are strings passed unchanged, so the caller chooses the page size and which
     * page to fetch; nothing here checks their ranges.
     */
    public void execute(final String reqTyp, final String sttDt, final String endDt, final String listCnt, final String page) {
        m_reqDto = new TRDR0005RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnic(getSerialNumber());
        m_reqDto.setReqTyp(reqTyp);
        m_reqDto.setSttDt(sttDt);
        m_reqDto.setEndDt(endDt);
        m_reqDto.setListCnt(listCnt);
        m_reqDto.setPage(page);
        // The app version is sent with every page request, as in TRDR0004.
        m_reqDto.setMoappVer(getAppVersion());

        connectServer(false);
    }

    @Override
    public void onResponse(final String strResponse) {
        // 서버로 부터 받은 데이터를 Model에 파싱
        final TRDR0005ResponseDTO response = getGson().fromJson(strResponse, TRDR0005ResponseDTO.class);

        if(response != null && response.getResponse() != null && getConnectionListener() != null) {

            response.setCmd(getEAPI());

            // Success needs both the "true" flag and RSP_CD_SUCCESS. Any other combination goes to
            // onConnectionError with the server's code and message.
            if(TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS))
                getConnectionListener().onConnectionSuccess("", response);
            else {
                getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
            }

        } else {
            // Reached when there is no nested response or no listener, and the body is then read
            // in the generic error format.
            final ErrorResponseDTO errorResponseDTO = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorResponseDTO.getCode(), errorResponseDTO.getMessage());
        }
    }
}
