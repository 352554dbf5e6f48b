package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0007RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;

/**
 * PRCG0007: sets or changes the T-mileage charge password of a market member.
 */
public class PRCG0007Instance extends ConnectionInstance {
	private PRCG0007RequestDTO m_reqDto = null;

	public PRCG0007Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0007, true, listener);
	}

	public void execute(String mlgUseDvsCd, String mrkgUserId, String mrkgUserPw, String mrkgChgPw) {
		m_reqDto = new PRCG0007RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMlgUseDvsCd(mlgUseDvsCd);
		m_reqDto.setMrkgUserId(mrkgUserId);
		m_reqDto.setMrkgUserPw(mrkgUserPw);
		m_reqDto.setMkrgChgPw(mrkgChgPw);
		connectServer(false);
	}

	@Override
	public void callback() {
		request(m_reqDto);
	}

	/**
	 * Success needs success "true" and the success response code; anything else goes to
	 * onConnectionError with the server's code and message.
	 */
	@Override
	public void onResponse(String strResponse) {
		SimpleResponseDTO dto = getGson().fromJson(strResponse, SimpleResponseDTO.class);
		if (getConnectionListener() == null) {
			return;
		}
		if (dto != null && dto.getResponse() != null) {
			dto.setCmd(getEAPI());
			if (TextUtils.equals(dto.getSuccess(), "true") && TextUtils.equals(dto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) {
				onSuccess(dto);
			} else {
				getConnectionListener().onConnectionError(getEAPI(), dto.getResponse().getRspCd(), dto.getResponse().getRspMsg());
			}
		} else {
			ErrorResponseDTO err = getGson().fromJson(strResponse, ErrorResponseDTO.class);
			getConnectionListener().onConnectionError(getEAPI(), err.getCode(), err.getMessage());
		}
	}

	private void onSuccess(SimpleResponseDTO dto) {
		getConnectionListener().onConnectionSuccess("", dto);
	}
}
