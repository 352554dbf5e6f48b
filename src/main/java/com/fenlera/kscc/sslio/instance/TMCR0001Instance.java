package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0001ResponseDTO;

/**
 * TMCR0001: registers a transit card number with its security code to the member.
 */
public class TMCR0001Instance extends ConnectionInstance {
	private TMCR0001RequestDTO m_reqDto = null;

	public TMCR0001Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_016_TMCR_0001, true, listener);
	}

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

	/**
	 * Success needs success "true" and the success response code; anything else goes to
	 * onConnectionError with the server's code and message.
	 */
	@Override
	public void onResponse(String strResponse) {
		TMCR0001ResponseDTO dto = getGson().fromJson(strResponse, TMCR0001ResponseDTO.class);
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

	private void onSuccess(TMCR0001ResponseDTO dto) {
		getConnectionListener().onConnectionSuccess("", dto);
	}
}
