/*
 * Builds a DPCG_0015 request from the base-class card, phone and serial values plus the caller's
 * lmtCancTrdNoVal, slctRstVal and uLoadRstVal, then sends it. The parsed reply becomes exactly one
 * success or error callback. execute creates m_reqDto and starts the connection, and callback
 * later hands that object to request.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0015RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0015ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;

public class DPCG0015Instance extends ConnectionInstance
{
	private DPCG0015RequestDTO	m_reqDto = null;
	
	public DPCG0015Instance()
	{
		super();
	}
	
	public DPCG0015Instance(Context context, APIInstance.OnConnectionListener listener)
	{
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0015, true, listener);
	}

	
	public DPCG0015Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener)
	{
		super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0015, true, listener);
	}
	
	@Override
	public void callback()
	{
		request(m_reqDto);
	}

	/**
	 * Values go in unchanged: lmtCancTrdNoVal as lmtCancTrdNo, slctRstVal as slctRst, and
	 * uLoadRstVal as ULoadRst. There is no chip read, so the server call starts right away.
	 */
	public void execute(final String lmtCancTrdNoVal, final String slctRstVal, final String uLoadRstVal)
	{
		m_reqDto = new DPCG0015RequestDTO();
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setLmtCancTrdNo(lmtCancTrdNoVal);
		m_reqDto.setSlctRst(slctRstVal);
		m_reqDto.setULoadRst(uLoadRstVal);
		
		connectServer(false);
	}
	
	@Override
	public void onResponse(String response)
	{
		DPCG0015ResponseDTO respDto = getGson().fromJson(response, DPCG0015ResponseDTO.class);
		if ((respDto != null) && (respDto.getResponse() != null) && (getConnectionListener() != null))
		{
			respDto.setCmd(getEAPI());
			
			// Both success "true" and rspCd equal to RSP_CD_SUCCESS are needed. A missing success
			// field fails the check, and the reply's rspCd and rspMsg are then reported.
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
			// Error bodies without a response section are read for their code and message fields.
			ErrorResponseDTO errRespDto = getGson().fromJson(response, ErrorResponseDTO.class);
			getConnectionListener().onConnectionError(getEAPI(), errRespDto.getCode(), errRespDto.getMessage());
		}		
	}

}
