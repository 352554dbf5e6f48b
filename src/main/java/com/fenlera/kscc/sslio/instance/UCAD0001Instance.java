/*
 * Uploads a card's select, purse and init-purchase results with the stored phone number and serial
 * number, and passes the parsed reply to the listener given at construction. execute fills
 * m_reqDto and starts the connection, and callback sends whatever DTO is stored, so execute has to
 * run first. A reply whose flag is "true" and whose code is the success code goes to
 * onConnectionSuccess. A server failure, or a body that isn't the expected shape, goes to
 * onConnectionError tagged with this instance's EAPI.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.UCAD0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.UCAD0001ResponseDTO;

/**************************************************************
 * <p> Description : 부정승차 매칭결과 Upload
 **************************************************************/

public class UCAD0001Instance extends ConnectionInstance {
    /**
     * Null until execute runs; callback passes it to request.
     */
    private UCAD0001RequestDTO m_reqDto = null;

    public UCAD0001Instance(){
        super();
    }

    public UCAD0001Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_015_UCAD_0001, true, listener);
    }

    public UCAD0001Instance(Context context, String gateway, String taskId, OnConnectionListener listener) {
        super(context, gateway, taskId, APIConstants.EAPI_CONST.EAPI_CONST_015_UCAD_0001, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    @Override
    public void onResponse(String result) {
        UCAD0001ResponseDTO responseDTO = getGson().fromJson(result, UCAD0001ResponseDTO.class);
        // If the parse is null or lacks a response body, the text is parsed again as an
        // ErrorResponseDTO and its code and message go to the listener.
        if(responseDTO!=null && responseDTO.getResponse()!=null && getConnectionListener() != null) {
            responseDTO.setCmd(getEAPI());
            // Both the "true" success flag and the success response code must match; otherwise the
            // server's response code and message are reported.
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
     * cardNumber falls back to the stored card number when it is null or empty, because
     * TextUtils.isEmpty covers both. The purseRst array and the other result strings are set
     * exactly as passed.
     */
    public void execute(String cardNumber, String slctRst, String[] purseRst, String purseRstState, String initPurchaseRst) {
        m_reqDto = new UCAD0001RequestDTO();
        m_reqDto.setTmcrNo(TextUtils.isEmpty(cardNumber)? getCardNumber() : cardNumber);
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());

        m_reqDto.setSlctRst(slctRst);
        m_reqDto.setPurseRst(purseRst);
        m_reqDto.setPurseRstState(purseRstState);
        m_reqDto.setInitPurchaseRst(initPurchaseRst);

        connectServer(false);
    }
}
