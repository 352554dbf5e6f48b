/*
 * Sends the card, phone and serial numbers together with two preload results and an amount to the
 * endpoint fixed by the constructor, then reports the server's verdict to a listener. execute
 * fills a new request and calls connectServer, callback forwards that request to request, and
 * onResponse maps the JSON reply onto onConnectionSuccess or onConnectionError. The request field
 * is the link between these steps.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

/**
 *  충전수단 등록상태조회 API
 *
 */
public class DPCG0001Instance extends ConnectionInstance {

    /**
     * Holds the request built by the most recent execute. callback sends this value, so it is null
     * if execute has not run.
     */
    private DPCG0001RequestDTO m_reqDto = null;

	/**
	 * Constructor
	 */
	public DPCG0001Instance() {
			
	}
	
	/**
	 * Fixes the endpoint to the DPCG_0001 constant. The second constructor also hands a partner
	 * code and key to the base class.
	 */
	public DPCG0001Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0001, true,   listener);
	}

	public DPCG0001Instance(Context context, String partnercd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnercd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0001, true, listener);
	}

    /**
     * Call back
     */
    @Override
    public void callback() {
        request(m_reqDto);
    }


    /**
     * 충전수단 등록상태 요청
     *
     * @param slctRst 선택수단프리로드갱신결과
     * @param iLoadRst 자발충 프리로드갱신결과
     * @param chgAmt 오토충전금액
     */
    public void execute(final String slctRst, final String iLoadRst, final String chgAmt) {
        // Built fresh on each call, so parameters left over from a previous execute are never sent
        // again.
        m_reqDto = new DPCG0001RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        // The device serial number goes into the unicId field of this request.
        m_reqDto.setUnicId(getSerialNumber());
        m_reqDto.setSlctRst(slctRst);
        m_reqDto.setILoadRst(iLoadRst);
        m_reqDto.setChgAmt(chgAmt);

        connectServer(false);
    }

    /**
     * Response callback
     * @param strResponse 응답결과
     */
    @Override
    public void onResponse(String strResponse) {

        // Parsed into this endpoint's reply type. A null result or a null inner response falls
        // through to the generic error parse below.
        DPCG0001ResponseDTO response = getGson().fromJson(strResponse, DPCG0001ResponseDTO.class);
        if(response != null && response.getResponse() != null && getConnectionListener() != null) {
            response.setCmd(getEAPI());

            // Both checks must pass. For example, success "true" with the success code calls
            // onConnectionSuccess, while success "false" reports the server's own code and message
            // as an error.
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
