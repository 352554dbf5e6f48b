/*
 * Sends a SIN0001 request with the stored card, phone and serial values and the caller's balance,
 * and hands the reply on as a SIN0001ResponseDTO.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.SIN0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.SIN0001ResponseDTO;

/**
 * SIN0001: live check of the card and user state with the card balance.
 */
public class SIN0001Instance extends CheckedReplyInstance {
	private SIN0001RequestDTO m_reqDto = null;

	public SIN0001Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_004_SIN_0001, SIN0001ResponseDTO.class, listener);
	}

	/**
	 * bftrBal is passed through as a string and is neither parsed nor checked here.
	 */
	public void execute(String bftrBal) {
		m_reqDto = new SIN0001RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setBftrBal(bftrBal);
		connectServer(false);
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}
}
