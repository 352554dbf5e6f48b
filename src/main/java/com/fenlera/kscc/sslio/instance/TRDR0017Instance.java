/*
 * Asks for records for the stored card number over a caller-given registration date range, and
 * passes the parsed reply to the listener given at construction. execute fills m_reqDto and starts
 * the connection, and callback sends that DTO, so execute has to come first. A reply with the flag
 * "true" and the success response code goes to onConnectionSuccess with an empty first argument.
 * Any other code, or a body that isn't the expected shape, goes to onConnectionError with this
 * instance's EAPI.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TRDR0017RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0017ResponseDTO;

/**************************************************************
 * <p> Description : 결제망사편흥 전송내역 조회
 **************************************************************/

public class TRDR0017Instance extends ConnectionInstance {
    /**
     * Null until execute runs; callback sends it.
     */
    private TRDR0017RequestDTO m_reqDto = null;

    public TRDR0017Instance(){
        super();
    }

    public TRDR0017Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0017, true, listener);
    }

    public TRDR0017Instance(Context context, String gateway, String taskId, OnConnectionListener listener) {
        super(context, gateway, taskId, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0017, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    @Override
    public void onResponse(String result) {
        TRDR0017ResponseDTO responseDTO = getGson().fromJson(result, TRDR0017ResponseDTO.class);
        // A null parse or missing response body falls through to parsing the text as an
        // ErrorResponseDTO.
        if(responseDTO!=null && responseDTO.getResponse()!=null && getConnectionListener() != null) {
            responseDTO.setCmd(getEAPI());
            if (TextUtils.equals(responseDTO.getSuccess(), "true") && TextUtils.equals(responseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", responseDTO);
            } else {
                getConnectionListener().onConnectionError(getEAPI(), responseDTO.getResponse().getRspCd(), responseDTO.getResponse().getRspMsg());
            }
        } else {
            ErrorResponseDTO errorResponseDTO = getGson().fromJson(result, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorResponseDTO.getCode(), errorResponseDTO.getMessage());

        }
    }
    /**
     * sttDt and endDt are stored unchanged as the from and to dates; no format or order check is
     * made here.
     */
    public void execute(String sttDt, String endDt) {
        m_reqDto = new TRDR0017RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setRgtFromDt(sttDt);
        m_reqDto.setRgtToDt(endDt);

        connectServer(false);
    }
}
