/*
 * Sends the card, phone and serial numbers together with two preload results and an amount to the
 * endpoint fixed by the constructor, and reports the parsed reply to a listener. execute builds
 * the request and calls connectServer, and callback passes the request that execute stored on to
 * request. onResponse converts the JSON reply into a call to onConnectionSuccess or
 * onConnectionError. Nothing but the request field is kept between these calls.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0005RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0005ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

/**
 * 충전수단 선택 및 프리로드정보 등록 API
 *
 */
public class DPCG0005Instance extends ConnectionInstance {

    /**
     * Holds the request from the latest execute. callback sends it unchanged and gets null if
     * execute has not been called.
     */
    private DPCG0005RequestDTO  m_reqDto = null;

	/**
	 * Constructor
	 */
	public DPCG0005Instance() {
		
	}
	
	/**
	 * Fixes the endpoint to the DPCG_0005 constant. The second constructor adds a partner code and
	 * key.
	 */
	public DPCG0005Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0005, true,   listener);
	}

	public DPCG0005Instance(Context context, String partnercd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnercd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0005, true, listener);
	}

    /**
     * Call back
     */
    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 충전수단 선택 및 프리로드 정보 등록 요청
     *
     * @param slctRst 선택수단프리로드 갱신결과
     * @param iuLoadRst 즉시자발충전 프리로드갱신결과
     * @param chgAmt 자발충전금액
     */
    public void execute(final String slctRst, final String iuLoadRst, final String chgAmt) {
        // A new object per call, so no value from an earlier execute is carried over.
        m_reqDto = new DPCG0005RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        m_reqDto.setSlctRst(slctRst);
        // This request's preload result goes into the iuLoadRst field, not into the iLoadRst used
        // by DPCG0001 and DPCG0003.
        m_reqDto.setIuLoadRst(iuLoadRst);
        m_reqDto.setChgAmt(chgAmt);

        connectServer(false);
    }

    /**
     * Response callback
     * @param strResponse 응답결과
     */
    @Override
    public void onResponse(String strResponse) {

        // Parsed into this endpoint's reply type. A missing inner response or a missing listener
        // leads to the generic error parse below.
        DPCG0005ResponseDTO response = getGson().fromJson(strResponse, DPCG0005ResponseDTO.class);
        if(response != null && response.getResponse() != null && getConnectionListener() != null) {
            response.setCmd(getEAPI());

            // Both tests must hold. For example, a success value of "TRUE" fails the
            // case-sensitive comparison and ends up in onConnectionError with the server's result
            // code.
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
