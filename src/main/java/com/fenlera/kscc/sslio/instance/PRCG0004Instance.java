/*
 * Sends the PRCG0004 request with the charge trade number and load result, plus the stored card,
 * phone and serial values. A plain execute reports success straight to the listener;
 * executeAndLocalUpdate sets a flag so that onSuccess first runs an MBR0003 call with the same
 * partner code and key, stores its reply through TmoneyData, and only then reports the PRCG0004
 * reply. If that follow-up call fails, the listener gets a connection error carrying the follow-up
 * call's api, code and message, even though PRCG0004 itself succeeded.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0004RequestDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.preferences.TmoneyData;

/**
 * PRCG0004: reports the card's load result for a charge trade. With local update the member info
 * (MBR0003) is read and stored before the listener hears of the success.
 */
public class PRCG0004Instance extends CheckedReplyInstance {
	private PRCG0004RequestDTO m_reqDto = null;
	/**
	 * Set only by executeAndLocalUpdate and never cleared, so a reused instance keeps doing the
	 * local update on later plain execute calls.
	 */
	private boolean isLocalUpdate = false;

	public PRCG0004Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0004, SimpleResponseDTO.class, listener);
	}

	public PRCG0004Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener) {
		super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0004, SimpleResponseDTO.class, listener);
	}

	public void execute(final String chgTrdNo, final String loadRst) {
		m_reqDto = new PRCG0004RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnic(getSerialNumber());
		m_reqDto.setChgTrdNo(chgTrdNo);
		m_reqDto.setLoadRst(loadRst);
		connectServer(false);
	}

	public void executeAndLocalUpdate(final String chgTrdNo, final String loadRst) {
		isLocalUpdate = true;
		execute(chgTrdNo, loadRst);
	}

	@Override
	protected void onSuccess(final ResponseDTO dto) {
		if (!isLocalUpdate) {
			super.onSuccess(dto);
			return;
		}
		new MBR0003Instance(getContext(), mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
			@Override
			public void onConnectionError(APIConstants.EAPI_CONST api, String rspCd, String msg) {
				getConnectionListener().onConnectionError(api, rspCd, msg);
			}

			@Override
			public void onConnectionSuccess(String cmd, ResponseDTO resDto) {
				// Member data is stored first, then the PRCG0004 reply held in dto, not the
				// MBR0003 one, goes to the listener.
				TmoneyData.getInstance(getContext()).setTmoneyData((MBR0003ResponseDTO) resDto);
				getConnectionListener().onConnectionSuccess("", dto);
			}
		}).execute();
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}
}
