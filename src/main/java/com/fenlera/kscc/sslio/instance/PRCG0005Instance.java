package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.PRCG0005RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.SimpleResponseDTO;

/**
 * PRCG0005: registers the prepaid load card and the auto-load setting.
 */
public class PRCG0005Instance extends ConnectionInstance {
	private PRCG0005RequestDTO m_reqDto = null;

	public PRCG0005Instance(Context context, APIInstance.OnConnectionListener listener) {
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_002_PRCG_0005, true, listener);
	}

	public void execute(String mvno, String crdtChecDvsCd, String crcmCd, String pymCardNo, String pymExdt, String pymPwd,
						String pymBrdt, String pymGndrCd, String pymFrgnYn, String cvc, String atcgYn, String atcgBaseAmt,
						String atcgChgAmt, String ontp, String encTgtDvsCd) {
		m_reqDto = new PRCG0005RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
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
