/*
 * Builds and sends a PRCG0007 request from the stored card number and four caller arguments;
 * unlike the sibling requests it sends no phone or serial value.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0007RequestDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;

/**
 * PRCG0007: sets or changes the T-mileage charge password of a market member.
 */
public class PRCG0007Instance extends CheckedReplyInstance {
	private PRCG0007RequestDTO m_reqDto = null;

	public PRCG0007Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0007, SimpleResponseDTO.class, listener);
	}

	/**
	 * Arguments are copied as given, with no checks on either password string.
	 */
	public void execute(String mlgUseDvsCd, String mrkgUserId, String mrkgUserPw, String mrkgChgPw) {
		m_reqDto = new PRCG0007RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMlgUseDvsCd(mlgUseDvsCd);
		m_reqDto.setMrkgUserId(mrkgUserId);
		m_reqDto.setMrkgUserPw(mrkgUserPw);
		m_reqDto.setMkrgChgPw(mrkgChgPw);
		// callback sends m_reqDto, so it must be filled before this call runs.
		connectServer(false);
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}
}
