/*
 * Builds and sends a PRCG0008 request from the stored card, phone and serial values plus the
 * payment method and three amounts, then hands the reply on as a PRCG0008ResponseDTO.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0008RequestDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0008ResponseDTO;

/**
 * PRCG0008: opens an order for an easy-payment or phone-bill charge; the reply carries the trade
 * number and the payment page.
 */
public class PRCG0008Instance extends CheckedReplyInstance {
	private PRCG0008RequestDTO m_reqDto = null;

	public PRCG0008Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0008, PRCG0008ResponseDTO.class, listener);
	}

	public void execute(String pymMnsTypCd, int pymAmt, int chgAmt, int svcUtam) {
		m_reqDto = new PRCG0008RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setPymMnsTypCd(pymMnsTypCd);
		// Each int amount becomes decimal text, so pymAmt 10000 becomes "10000"; pymAmt and chgAmt
		// are sent separately, and nothing here checks how they relate.
		m_reqDto.setPymAmt(Integer.toString(pymAmt));
		m_reqDto.setChgAmt(Integer.toString(chgAmt));
		m_reqDto.setSvcUtam(Integer.toString(svcUtam));
		connectServer(false);
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}
}
