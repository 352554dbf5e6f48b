/*
 * Sends a charge request to the endpoint fixed by the constructor and reports the parsed reply to
 * a listener. It carries the card, phone and serial numbers, two preload results, an amount, an
 * auto/manual code and a confirmation flag. The two execute overloads build the same request,
 * except that the longer one also sets an initial purchase result. Each overload then calls
 * connectServer. callback sends whichever request execute stored last, and onResponse chooses
 * between onConnectionSuccess and onConnectionError.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0003RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

/**
 * 충전수단 선택요청 API
 *
 */
public class DPCG0003Instance extends ConnectionInstance {

    /**
     * Shared by both execute overloads and callback. It holds the most recent request and stays
     * null until an execute runs.
     */
    private DPCG0003RequestDTO  m_reqDto = null;

	/**
	 * Constructor
	 */
	public DPCG0003Instance() {
		
	}
	
	/**
	 * Binds this instance to the DPCG_0003 endpoint. The partner overload also gives the base
	 * class a partner code and key.
	 */
	public DPCG0003Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0003, true,   listener);
	}

	public DPCG0003Instance(Context context, String partnercd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnercd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0003, true, listener);
	}

    /**
     * Call back
     */
    @Override
    public void callback() {
        request(m_reqDto);
    }


    /**
     * 충전수단 선택요청
     *
     * @param slctRst 선택수단프리로드갱신결과
     * @param iLoadRst 자발충전결과
     * @param chgAmt 충전 금액
     * @param autMnlDvsCd 오토수동구분코드
     * @param dpyCncnMxchYn 확정여부
     */
    public void execute(final String slctRst, final String iLoadRst, final String chgAmt, final String autMnlDvsCd, final String dpyCncnMxchYn) {

        // Five-argument form. initPurchaseRst is never set here, so that field keeps whatever
        // value the request class starts with.
        m_reqDto = new DPCG0003RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        m_reqDto.setSlctRst(slctRst);
        m_reqDto.setILoadRst(iLoadRst);
        m_reqDto.setChgAmt(chgAmt);
        m_reqDto.setAutMnlDvsCd(autMnlDvsCd);
        // dpyCncnMxchYn and autMnlDvsCd are passed through exactly as given. They are not checked
        // here.
        m_reqDto.setDpyCncnMxchYn(dpyCncnMxchYn);

        connectServer(false);
    }

    /**
     * 충전수단 선택요청
     *
     * @param slctRst 선택수단프리로드갱신결과
     * @param iLoadRst 자발충전결과
     * @param chgAmt 충전 금액
     * @param autMnlDvsCd 오토수동구분코드
     * @param dpyCncnMxchYn 확정여부
     * @param initPurchaseRst 초기 구매 결과
     */
    public void execute(final String slctRst, final String iLoadRst, final String chgAmt, final String autMnlDvsCd, final String dpyCncnMxchYn, final String initPurchaseRst) {

        // Matches the five-argument form field for field and adds initPurchaseRst. A change to one
        // overload's fields usually needs the same change in the other.
        m_reqDto = new DPCG0003RequestDTO();
        m_reqDto.setTmcrNo(getCardNumber());
        m_reqDto.setMbphNo(getPhoneNumber());
        m_reqDto.setUnicId(getSerialNumber());
        m_reqDto.setSlctRst(slctRst);
        m_reqDto.setILoadRst(iLoadRst);
        m_reqDto.setChgAmt(chgAmt);
        m_reqDto.setAutMnlDvsCd(autMnlDvsCd);
        m_reqDto.setDpyCncnMxchYn(dpyCncnMxchYn);
        m_reqDto.setInitPurchaseRst(initPurchaseRst);
        connectServer(false);
    }

    /**
     * Response callback
     * @param strResponse 응답결과
     */
    @Override
    public void onResponse(String strResponse) {

        // The body is parsed as the typed reply. If that gives no inner response, or there is no
        // listener, it is parsed again as a generic error.
        DPCG0003ResponseDTO response = getGson().fromJson(strResponse, DPCG0003ResponseDTO.class);
        if(response != null && response.getResponse() != null && getConnectionListener() != null) {
            response.setCmd(getEAPI());

            // TextUtils.equals compares case-sensitively and handles nulls. success "true" with
            // the success code reaches the listener's success method, and any other combination
            // passes the server's code and message to onConnectionError.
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
