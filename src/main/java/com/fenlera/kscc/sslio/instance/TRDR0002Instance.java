/*
 * Queries transactions by card company code, takDt and sKey and reports to an
 * APIInstance.OnConnectionListener. execute stores a freshly built DTO in m_reqDto and calls
 * connectServer(false). callback sends that stored DTO through request(). onResponse parses the
 * JSON reply and calls either onConnectionSuccess or onConnectionError on the listener.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TRDR0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0002ResponseDTO;

/**
 * Instance
 * 거래내역조회-월별 기간/거래 타입
 */
public class TRDR0002Instance extends ConnectionInstance {

    private TRDR0002RequestDTO m_reqDto = null;

    public TRDR0002Instance() { super(); }
    public TRDR0002Instance(Context context, APIInstance.OnConnectionListener listener) { super( context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0002, true, listener);  }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * Unlike the TRDR0001 request, this one sets no phone number. It sends only the base card
     * number and the three arguments, unchanged.
     */
    public void execute(final String crcmCd, String takDt, String sKey) {
        m_reqDto = new TRDR0002RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setCrcmCd(crcmCd);
        m_reqDto.setTakDt(takDt);
        m_reqDto.setSKey(sKey);

        connectServer(false);
    }

    @Override
    public void onResponse(final String strResponse) {
        // 서버로 부터 받은 데이터를 Model에 파싱
        final TRDR0002ResponseDTO response = getGson().fromJson(strResponse, TRDR0002ResponseDTO.class);

        // Any failing check here, including a null listener, sends control to the error-format
        // branch below.
        if(response != null && response.getResponse() != null && getConnectionListener() != null) {

            response.setCmd(getEAPI());

            // Both the "true" success flag and RSP_CD_SUCCESS are needed. Any other code, even
            // with "true", is reported as an error carrying the server's rspCd and rspMsg.
            if(TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS))
                getConnectionListener().onConnectionSuccess("", response);
            else {
                getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
            }

        } else {
            // The same string is parsed again in the generic error shape when no nested response
            // is present.
            final ErrorResponseDTO errorResponseDTO = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorResponseDTO.getCode(), errorResponseDTO.getMessage());
        }
    }
}
