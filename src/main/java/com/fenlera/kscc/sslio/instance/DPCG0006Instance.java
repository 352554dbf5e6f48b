/*
 * Sends a cancellation request for a transaction number supplied by the caller, together with the
 * card, phone and serial numbers and two preload results, to the endpoint fixed by the
 * constructor, then reports the parsed reply to a listener. execute stores a new request and calls
 * connectServer, callback sends the stored request, and onResponse decides between success and
 * error. callback depends on the request that execute set, so the call order matters.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0006RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0006ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

/**
 *  충전한도(UsimLmt)를 초과한 거래를 취소시키는 API
 *
 */
public class DPCG0006Instance extends ConnectionInstance {

    /**
     * Written by execute and read by callback. It stays null until the first execute and is
     * replaced on every later one.
     */
    private DPCG0006RequestDTO m_reqDto = null;

	/**
	 * Constructor
	 */
	public DPCG0006Instance() {
		
	}
	
	/**
	 * Binds to the DPCG_0006 endpoint. The partner overload also passes a partner code and key to
	 * the base class.
	 */
	public DPCG0006Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0006, true,   listener);
	}

	public DPCG0006Instance(Context context, String partnercd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnercd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0006, true, listener);
	}

    /**
     * Call back
     */
    @Override
    public void callback() {
        request(m_reqDto);
    }


    /**
     * 초과 UsimLmt 취소요청
     *
     * @param lmtCancTrdNo	{@link String} 취소할 UsimLmt 거래번호
     * @param slctRst		{@link String} 선택수단프리로드 갱신결과
     * @param uLoadRst		{@link String} 프리로드갱신결과
     */
    public void execute(final String lmtCancTrdNo, final String slctRst, final String uLoadRst) {
        // A new object per call. The device values are taken from the base class getters at this
        // point.
        m_reqDto = new DPCG0006RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        // The caller's transaction number is sent as given, with no check here.
        m_reqDto.setLmtCancTrdNo(lmtCancTrdNo);
        m_reqDto.setSlctRst(slctRst);
        m_reqDto.setULoadRst(uLoadRst);

        connectServer(false);
    }

    /**
     * Response callback
     * @param strResponse 응답결과
     */
    @Override
    public void onResponse(String strResponse) {

        // Typed parse first. If the reply or its inner response is null, or there is no listener,
        // the body is parsed again as a generic error.
        DPCG0006ResponseDTO response = getGson().fromJson(strResponse, DPCG0006ResponseDTO.class);
        if(response != null && response.getResponse() != null && getConnectionListener() != null) {
            response.setCmd(getEAPI());

            // TextUtils.equals handles nulls and compares exactly. success "true" with
            // RSP_CD_SUCCESS calls onConnectionSuccess with an empty first argument, and any other
            // pair reports the server's code and message.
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
