/*
 * Sends a two-field request, the card number and the phone number, to the endpoint fixed by the
 * constructor and reports the parsed reply to a listener. execute builds the request and calls
 * connectServer, callback sends the stored request, and onResponse chooses between success and
 * error. On success the reply is also written to the MainData store before the listener is called.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DCRG0003RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DCRG0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.preferences.MainData;

/**
 *  OCB 적립발행 중지 API
 *
 */
public class DCRG0003Instance extends ConnectionInstance {

    /**
     * Set by execute and sent by callback, so execute must come first. Each execute replaces it.
     */
    private DCRG0003RequestDTO m_reqDto = null;


	/**
	 * Constructor
	 */
	public DCRG0003Instance() {
		
	}
	
	public DCRG0003Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0003, true,   listener);
	}

	public DCRG0003Instance(Context context, String partnercd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnercd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0003, true, listener);
	}

    /**
     * Call back
     */
    @Override
    public void callback() {
        request(m_reqDto);
    }


    /**
     * OCB 적립발행 중지 요청
     *
     */
    public void execute() {
        // Only the card number and phone number go into this request. No serial number or caller
        // values are set.
        m_reqDto = new DCRG0003RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());

        connectServer(false);
    }

    /**
     * Response callback
     * @param strResponse 응답결과
     */
    @Override
    public void onResponse(String strResponse) {

        DCRG0003ResponseDTO response = getGson().fromJson(strResponse, DCRG0003ResponseDTO.class);
        if(response != null && response.getResponse() != null && getConnectionListener() != null) {
            response.setCmd(getEAPI());

            if(TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                // The reply is stored before onConnectionSuccess, so code run by the listener
                // already sees the new card data. Error replies leave the store as it was.
                MainData.getInstance(getContext()).setCardData(response);
                getConnectionListener().onConnectionSuccess("", response);
            }else {
                getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
            }
        }else {
            // Reached when the typed parse gives a null reply or a null inner response, or when
            // there is no listener. The error code and message then come from the generic error
            // shape.
            ErrorResponseDTO errorResponse = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorResponse.getCode(), errorResponse.getMessage());
        }
    }
}
