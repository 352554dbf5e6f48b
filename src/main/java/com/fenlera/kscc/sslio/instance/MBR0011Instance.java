package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.MBR0011RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;

/**
 * MBR0011: changes the member's service (called from ServiceJoinInstance.serviceChange).
 */
public class MBR0011Instance extends ConnectionInstance {
	private MBR0011RequestDTO m_reqDto = null;

	public MBR0011Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0011, true, listener);
	}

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
