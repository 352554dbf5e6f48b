/*
 * Builds an MBR0011 request from the stored card, phone and serial values and sends it; the reply
 * is checked as a SimpleResponseDTO.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0011RequestDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;

/**
 * MBR0011: changes the member's service (called from ServiceJoinInstance.serviceChange).
 */
public class MBR0011Instance extends CheckedReplyInstance {
	private MBR0011RequestDTO m_reqDto = null;

	public MBR0011Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0011, SimpleResponseDTO.class, listener);
	}

	/**
	 * callback sends whatever m_reqDto holds, so the request must be built here before
	 * connectServer is called.
	 */
	public void execute() {
		m_reqDto = new MBR0011RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		connectServer(false);
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}
}
