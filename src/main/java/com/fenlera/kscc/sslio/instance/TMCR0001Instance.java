/*
 * Sends a TMCR0001 request built from three caller arguments and hands the reply on as a
 * TMCR0001ResponseDTO.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0001ResponseDTO;

/**
 * TMCR0001: registers a transit card number with its security code to the member.
 */
public class TMCR0001Instance extends CheckedReplyInstance {
	private TMCR0001RequestDTO m_reqDto = null;

	public TMCR0001Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0001, TMCR0001ResponseDTO.class, listener);
	}

	/**
	 * Unlike most sibling requests it uses no stored card or phone value; the card number comes
	 * only from the tmcrNo argument.
	 */
	public void execute(String intgMbrsId, String tmcrNo, String cardCvcVal) {
		m_reqDto = new TMCR0001RequestDTO();
		m_reqDto.setIntgMbrsId(intgMbrsId);
		m_reqDto.setTmcrNo(tmcrNo);
		m_reqDto.setCardCvcVal(cardCvcVal);
		connectServer(false);
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}
}
