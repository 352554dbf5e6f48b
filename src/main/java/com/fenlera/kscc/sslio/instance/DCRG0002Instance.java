/*
 * Sends one request to the server endpoint fixed by the constructor and hands the parsed JSON
 * reply to a listener. execute builds a new request from the base class's card, phone and serial
 * getters plus three caller values, then calls connectServer. callback passes that stored request
 * to request. onResponse parses the reply and reports either success or error. The request object
 * is the only state these steps share, so execute has to run before callback.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DCRG0002RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DCRG0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

/**
 * Ocb 적립카드 등록 상태 요청 API
 *
 */
public class DCRG0002Instance extends ConnectionInstance {

    /**
     * Built by execute and read by callback. It is null until execute has run, and each later
     * execute replaces it.
     */
    private DCRG0002RequestDTO m_reqDto = null;

	/**
	 * Constructor
	 */
	public DCRG0002Instance() {
			
	}
	
	/**
	 * Ties this instance to the DCRG_0002 endpoint constant. The overload below is the same except
	 * that it also passes a partner code and key to the base class.
	 */
	public DCRG0002Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0002, true,  listener);
	}

	public DCRG0002Instance(Context context, String partnercd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnercd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0002, true, listener);
	}

    /**
     * Call back
     */
    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * 적립카드 등록상태 요청
     *
     * @param prmtUpdChipRst	{@link String} 적립발행칩 갱신결과
     * @param userCode			{@link String} 회원코드
     * @param trdNo				{@link String} 거래번호
     */
    public void execute(final String prmtUpdChipRst, final String userCode, final String trdNo) {
        // A fresh object on every call, so no value from an earlier execute carries over. The
        // card, phone and serial values are read at this point, not when callback runs.
        m_reqDto = new DCRG0002RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnic(getSerialNumber());
        m_reqDto.setPrmtUpdChipRst(prmtUpdChipRst);
        m_reqDto.setUserCode(userCode);
        m_reqDto.setTrdNo(trdNo);

        connectServer(false);
    }

    /**
     * Response callback
     * @param strResponse 응답결과
     */
    @Override
    public void onResponse(String strResponse) {

        // The body is first parsed as this endpoint's reply type. Only when that gives no inner
        // response, or there is no listener, is the body parsed again as a generic error.
        DCRG0002ResponseDTO response = getGson().fromJson(strResponse, DCRG0002ResponseDTO.class);
        if(response != null && response.getResponse() != null && getConnectionListener() != null) {
            response.setCmd(getEAPI());

            // TextUtils.equals treats two nulls as equal and compares case-sensitively. A success
            // value of "TRUE", or a result code other than RSP_CD_SUCCESS, takes the error branch.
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
