/*
 * Sends the stored card number, phone number and serial number with a caller-chosen payment means
 * group code, and passes the parsed reply to the OnConnectionListener given at construction.
 * execute builds m_reqDto and starts the connection, and callback sends that DTO. Success reaches
 * onConnectionSuccess with an empty first argument. A failure code from the server, or a body that
 * isn't the expected shape, reaches onConnectionError tagged with this instance's EAPI.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TRDR0016RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0016ResponseDTO;

public class TRDR0016Instance extends ConnectionInstance {
    /**
     * Null until execute runs; callback sends it as is.
     */
    private TRDR0016RequestDTO m_reqDto = null;

    public TRDR0016Instance(){
        super();
    }

    public TRDR0016Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0016, true, listener);
    }

    public TRDR0016Instance(Context context, String gateway, String taskId, OnConnectionListener listener) {
        super(context, gateway, taskId, APIConstants.EAPI_CONST.EAPI_CONST_006_TRDR_0016, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    @Override
    public void onResponse(String result) {
        TRDR0016ResponseDTO responseDTO = getGson().fromJson(result, TRDR0016ResponseDTO.class);
        // A null parse or a missing response body sends control to the else branch, which parses
        // the text again as an ErrorResponseDTO.
        if(responseDTO!=null && responseDTO.getResponse()!=null && getConnectionListener() != null) {
            responseDTO.setCmd(getEAPI());
            // Success needs both the flag string "true" and the success response code; otherwise
            // the server's code and message go to onConnectionError.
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
     * Only the group code comes from the caller; the other three fields are read from stored app
     * data when execute is called.
     */
    public void execute(String paymentsMNSGroupCode) {
        m_reqDto = new TRDR0016RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        m_reqDto.setPymMnsGrpCd(paymentsMNSGroupCode);

        connectServer(false);

    }
}
