/*
 * Builds a DPCG_0018 request from base-class card, phone and serial values plus the caller's
 * pymMnsTypCd, chgAmt, afltGiftTrdNo and afltTrdNo, sends it, and reports the parsed reply.
 * execute fills m_reqDto before connectServer, and callback hands that object to request.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0018RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0018ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class DPCG0018Instance extends ConnectionInstance
{
	private DPCG0018RequestDTO	m_reqDto = null;
	
	public DPCG0018Instance()
	{
		super();
	}
	
	public DPCG0018Instance(Context context, APIInstance.OnConnectionListener listener)
	{
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0018, true, listener);
	}

	
	public DPCG0018Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener)
	{
		super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0018, true, listener);
	}
	
	@Override
	public void callback()
	{
		request(m_reqDto);
	}

	/**
	 * All four arguments are stored unchanged, with no trimming or null checks. No chip read
	 * happens, so the connection starts once the request is built.
	 */
	public void execute(final String pymMnsTypCd, final String chgAmt, final String afltGiftTrdNo, final String afltTrdNo)
	{
		m_reqDto = new DPCG0018RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setChgAmt(chgAmt);
		m_reqDto.setPymMnsTypCd(pymMnsTypCd);
		m_reqDto.setAfltGiftTrdNo(afltGiftTrdNo);
		m_reqDto.setAfltTrdNo(afltTrdNo);
		connectServer(false);
	}
	
	@Override
	public void onResponse(String response)
	{
		DPCG0018ResponseDTO respDto = getGson().fromJson(response, DPCG0018ResponseDTO.class);
		if ((respDto != null) && (respDto.getResponse() != null) && (getConnectionListener() != null))
		{
			respDto.setCmd(getEAPI());
			
			// Success requires success "true" and rspCd equal to RSP_CD_SUCCESS. Anything else is
			// reported with the reply's own rspCd and rspMsg under this API.
			if (TextUtils.equals(respDto.getSuccess(), "true") && TextUtils.equals(respDto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) // 성공
			{
				getConnectionListener().onConnectionSuccess("", respDto);
				return;
			}

			// 실패
			getConnectionListener().onConnectionError(getEAPI(), respDto.getResponse().getRspCd(), respDto.getResponse().getRspMsg());
		}
		else
		{
			// Used when the body has no response section; the error comes from ErrorResponseDTO's
			// code and message.
			ErrorResponseDTO errRespDto = getGson().fromJson(response, ErrorResponseDTO.class);
			getConnectionListener().onConnectionError(getEAPI(), errRespDto.getCode(), errRespDto.getMessage());
		}		
	}

}
