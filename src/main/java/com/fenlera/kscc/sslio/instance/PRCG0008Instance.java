package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0008RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.PRCG0008ResponseDTO;

/**
 * PRCG0008: opens an order for an easy-payment or phone-bill charge; the reply carries the trade
 * number and the payment page.
 */
public class PRCG0008Instance extends ConnectionInstance {
	private PRCG0008RequestDTO m_reqDto = null;

	public PRCG0008Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0008, true, listener);
	}

	public void execute(String pymMnsTypCd, int pymAmt, int chgAmt, int svcUtam) {
		m_reqDto = new PRCG0008RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setPymMnsTypCd(pymMnsTypCd);
		m_reqDto.setPymAmt(Integer.toString(pymAmt));
		m_reqDto.setChgAmt(Integer.toString(chgAmt));
		m_reqDto.setSvcUtam(Integer.toString(svcUtam));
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
		PRCG0008ResponseDTO dto = getGson().fromJson(strResponse, PRCG0008ResponseDTO.class);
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

	private void onSuccess(PRCG0008ResponseDTO dto) {
		getConnectionListener().onConnectionSuccess("", dto);
	}
}
