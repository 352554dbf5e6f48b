/*
 * Sends a DPCG_0009 request that carries only the card number, phone number and serial from the
 * base class, then turns the parsed reply into one success or error callback. execute builds
 * m_reqDto and calls connectServer, and callback passes that same m_reqDto to request, so execute
 * must come first.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0009RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0009ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class DPCG0009Instance extends ConnectionInstance
{
	private DPCG0009RequestDTO	m_reqDto = null;
	
	public DPCG0009Instance()
	{
		super();
	}
	
	public DPCG0009Instance(Context context, APIInstance.OnConnectionListener listener)
	{
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0009, true, listener);
	}

	
	public DPCG0009Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener)
	{
		super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0009, true, listener);
	}
	
	@Override
	public void callback()
	{
		// Sends whatever m_reqDto holds, which is null until execute has run.
		request(m_reqDto);
	}

	/**
	 * Needs no caller input and no chip read, so the server step starts at once.
	 */
	public void execute()
	{
		m_reqDto = new DPCG0009RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		
		connectServer(false);
	}
	
	@Override
	public void onResponse(String response)
	{
		DPCG0009ResponseDTO respDto = getGson().fromJson(response, DPCG0009ResponseDTO.class);
		if ((respDto != null) && (respDto.getResponse() != null) && (getConnectionListener() != null))
		{
			respDto.setCmd(getEAPI());
			
			// Success needs success equal to "true" and rspCd equal to RSP_CD_SUCCESS. Any other
			// pair is reported with the reply's own rspCd and rspMsg.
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
			// Fallback when the body has no response section: the error code and message come from
			// ErrorResponseDTO.
			ErrorResponseDTO errRespDto = getGson().fromJson(response, ErrorResponseDTO.class);
			getConnectionListener().onConnectionError(getEAPI(), errRespDto.getCode(), errRespDto.getMessage());
		}		
	}

}
