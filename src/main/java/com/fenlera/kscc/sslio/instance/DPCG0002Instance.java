/*
 * Sends the card, phone and serial numbers together with a load result and a load transaction
 * number to the endpoint fixed by the constructor, and reports the parsed reply to a listener.
 * execute stores a new request and calls connectServer, callback sends the stored request, and
 * onResponse decides between success and error. Because callback reads the field that execute
 * writes, execute must come first.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

/**
 *  이벤트 충전여부 조회 API
 *
 */
public class DPCG0002Instance extends ConnectionInstance {

    /**
     * Written only by execute and read by callback. A second execute replaces the earlier request
     * before it is sent again.
     */
    private DPCG0002RequestDTO  m_reqDto = null;


	/**
	 * Constructor
	 */
	public DPCG0002Instance() {
		
	}
	
	/**
	 * Selects the DPCG_0002 endpoint. The partner overload adds only the partner code and key.
	 */
	public DPCG0002Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0002, true,   listener);
	}

	public DPCG0002Instance(Context context, String partnercd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnercd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0002, true, listener);
	}

    /**
     * Call back
     */
    @Override
    public void callback() {
        request(m_reqDto);
    }


    /**
     * 이벤트 충전여부 요청
     *
     * @param loadRst 로드결과
     * @param chgTrdNo 로드거래번호
     */
    public void execute(final String loadRst, final String chgTrdNo) {
        // A new object each time. The device values are taken at this moment from the base class
        // getters.
        m_reqDto = new DPCG0002RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        // The caller's arguments come in the order loadRst then chgTrdNo, but here they are set
        // the other way round. The order of the setters does not matter.
        m_reqDto.setChgTrdNo(chgTrdNo);
        m_reqDto.setLoadRst(loadRst);

        connectServer(false);
    }

    /**
     * Response callback
     * @param strResponse 응답결과
     */
    @Override
    public void onResponse(String strResponse) {

        // Typed parse first. If there is no inner response or no listener, the body is read again
        // as a generic error instead.
        DPCG0002ResponseDTO response = getGson().fromJson(strResponse, DPCG0002ResponseDTO.class);
        if(response != null && response.getResponse() != null && getConnectionListener() != null) {
            response.setCmd(getEAPI());

            // Success requires the literal string "true" and the success result code. Any other
            // pair, including a missing success field, reports the server's code and message
            // through onConnectionError.
            if(TextUtils.equals(response.getSuccess(), "true") && TextUtils.equals(response.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
                getConnectionListener().onConnectionSuccess("", response);
            }else {
                getConnectionListener().onConnectionError(getEAPI(), response.getResponse().getRspCd(), response.getResponse().getRspMsg());
            }
        }else {
            ErrorResponseDTO errorResponse = getGson().fromJson(strResponse, ErrorResponseDTO.class);
            getConnectionListener().onConnectionError(getEAPI(), errorResponse.getCode(), errorResponse.getMessage());
        }
    }
}
