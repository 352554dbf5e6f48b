/*
 * Builds and sends the PRCG0006 charge request and hands the reply on as a PRCG0006ResponseDTO;
 * the only constructor takes a partner code and key.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0006RequestDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0006ResponseDTO;

/**
 * PRCG0006: asks for the load APDU of a charge paid by another means (gift cards, mileage).
 */
public class PRCG0006Instance extends CheckedReplyInstance {
	private PRCG0006RequestDTO m_reqDto = null;

	public PRCG0006Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0006, PRCG0006ResponseDTO.class, listener);
	}

	/**
	 * Short form: sets svcUtam and useMlg to 0 and utamMnsCd to an empty string, then builds the
	 * same request as the full form.
	 */
	public void execute(String pymMnsTypCd, int chgAmt, String pymInf, String slctRst, String iLoadRst) {
		execute(pymMnsTypCd, chgAmt, pymInf, slctRst, iLoadRst, 0, "", 0);
	}

	public void execute(String pymMnsTypCd, int chgAmt, String pymInf, String slctRst, String iLoadRst,
						int svcUtam, String utamMnsCd, int useMlg) {
		m_reqDto = new PRCG0006RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setPymMnsTypCd(pymMnsTypCd);
		// Integer amounts are sent as decimal text, so chgAmt 10000 becomes "10000"; a negative
		// value is not rejected here.
		m_reqDto.setChgAmt(Integer.toString(chgAmt));
		m_reqDto.setPymInf(pymInf);
		m_reqDto.setSlctRst(slctRst);
		m_reqDto.setILoadRst(iLoadRst);
		m_reqDto.setSvcUtam(Integer.toString(svcUtam));
		m_reqDto.setUtamMnsCd(utamMnsCd);
		m_reqDto.setUseMlg(Integer.toString(useMlg));
		connectServer(false);
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}
}
