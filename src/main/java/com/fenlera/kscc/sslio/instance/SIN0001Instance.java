package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.SIN0001RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SIN0001ResponseDTO;

/**
 * SIN0001: live check of the card and user state with the card balance.
 */
public class SIN0001Instance extends ConnectionInstance {
	private SIN0001RequestDTO m_reqDto = null;

	public SIN0001Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_004_SIN_0001, true, listener);
	}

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

	/**
	 * Success needs success "true" and the success response code; anything else goes to
	 * onConnectionError with the server's code and message.
	 */
	@Override
	public void onResponse(String strResponse) {
		SIN0001ResponseDTO dto = getGson().fromJson(strResponse, SIN0001ResponseDTO.class);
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

	private void onSuccess(SIN0001ResponseDTO dto) {
		getConnectionListener().onConnectionSuccess("", dto);
	}
}
