/*
 * Sends a transport-card payment and charge request and reports the result to an
 * OnConnectionListener. The card number, phone number and serial come from base-class getters,
 * while the caller supplies the payment type, amounts and plate card number. execute builds the
 * request and starts the connection, callback sends it, and onResponse maps the JSON reply to
 * success or error.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0011RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0011ResponseDTO;

/**
 * 교통카드 결제 요청
 */
public class TMCR0011Instance extends ConnectionInstance {

    /**
     * Rebuilt by each execute and read by callback at send time.
     */
    private TMCR0011RequestDTO m_reqDto = null;

    public TMCR0011Instance() {    }

    public TMCR0011Instance(Context context, OnConnectionListener listener) {
        super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0011, true, listener);
    }

    @Override
    public void callback() {
        request(m_reqDto);
    }

    /**
     * Converts the integer amounts to decimal strings and delegates to the string overload. For
     * example, 15000, 10000 and 500 become "15000", "10000" and "500".
     */
    public void execute(final String pymMnsTypCd, final int pymAmt, final int chgAmt, final int svcUtam, final String plateCardNo) {
        execute(pymMnsTypCd, String.format("%d", pymAmt) ,String.format("%d", chgAmt), String.format("%d", svcUtam), plateCardNo);
    }

    /**
     * 조회
     *
     * @param pymmMnsTypCd
     * 결제수단타입코드
     * @param pymAmt
     * 결제금액
     * @param chgAmt
     * 충전금액
     * @param svcUtam
     * 서비스금액
     * @param pltCardNo
     * 번호판 카드 번호
     *
     */
	public void execute(final String pymmMnsTypCd, final String pymAmt, final String chgAmt, 
	        final String svcUtam, final String pltCardNo) {
		m_reqDto = new TMCR0011RequestDTO();
		// These three values are read from the base class when execute runs, not passed in, so
		// they reflect its state at that moment.
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setPymMnsTypCd(pymmMnsTypCd);
		// Amounts are sent as the strings given, with no check that they are numeric or how they
		// relate to one another.
		m_reqDto.setPymAmt(pymAmt);
		m_reqDto.setSvcUtam(svcUtam);
		m_reqDto.setChgAmt(chgAmt);
		m_reqDto.setPltCardNo(pltCardNo);
		
        connectServer(false);
    }

    @Override
    public void onResponse(String strResponse) {
		TMCR0011ResponseDTO dto = getGson().fromJson(strResponse, TMCR0011ResponseDTO.class);

		// Requires a parsed body, its response part and a listener. Otherwise the reply is treated
		// as a generic error.
		if (dto != null && dto.getResponse() != null && getConnectionListener() != null) {
			dto.setCmd(getEAPI());
			if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
				getConnectionListener().onConnectionSuccess("", dto);
			} else {
					getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
			}

		} else {
			// Reads the same text as an ErrorResponseDTO and forwards its code and message with
			// this API constant.
			ErrorResponseDTO dto1 = getGson().fromJson(strResponse, ErrorResponseDTO.class);
			getConnectionListener().onConnectionError(getEAPI(), dto1.getCode(), dto1.getMessage());
		}
    }
}
