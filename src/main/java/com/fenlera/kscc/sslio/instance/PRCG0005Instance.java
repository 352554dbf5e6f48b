/*
 * Copies the payment card, identity and auto-load arguments, together with the stored card, phone,
 * serial and telecom values, into one PRCG0005 request and sends it; the reply is checked as a
 * SimpleResponseDTO.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0005RequestDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;

/**
 * PRCG0005: registers the prepaid load card and the auto-load setting.
 */
public class PRCG0005Instance extends CheckedReplyInstance {
	private PRCG0005RequestDTO m_reqDto = null;

	public PRCG0005Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0005, SimpleResponseDTO.class, listener);
	}

	/**
	 * All fifteen arguments go into the request as given, with no format or null checks; mvno
	 * lands in the MvnoCd field.
	 */
	public void execute(String mvno, String crdtChecDvsCd, String crcmCd, String pymCardNo, String pymExdt, String pymPwd,
						String pymBrdt, String pymGndrCd, String pymFrgnYn, String cvc, String atcgYn, String atcgBaseAmt,
						String atcgChgAmt, String ontp, String encTgtDvsCd) {
		m_reqDto = new PRCG0005RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		// Unlike the other fields, the telecom comes from stored state, not from an argument.
		m_reqDto.setTlcmCd(getTelecom());
		m_reqDto.setMvnoCd(mvno);
		m_reqDto.setCrdtChecDvsCd(crdtChecDvsCd);
		m_reqDto.setCrcmCd(crcmCd);
		m_reqDto.setPymCardNo(pymCardNo);
		m_reqDto.setPymExdt(pymExdt);
		m_reqDto.setPymPwd(pymPwd);
		m_reqDto.setPymBrdt(pymBrdt);
		m_reqDto.setPymGndrCd(pymGndrCd);
		m_reqDto.setPymFrgnYn(pymFrgnYn);
		m_reqDto.setCvc(cvc);
		m_reqDto.setAtcgYn(atcgYn);
		m_reqDto.setAtcgBaseAmt(atcgBaseAmt);
		m_reqDto.setAtcgChgAmt(atcgChgAmt);
		m_reqDto.setOntp(ontp);
		m_reqDto.setEncTgtDvsCd(encTgtDvsCd);
		// Sending starts only after the request is complete, because callback hands m_reqDto to
		// request as it stands.
		connectServer(false);
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}
}
