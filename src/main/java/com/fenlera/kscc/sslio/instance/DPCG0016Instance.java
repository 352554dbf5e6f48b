/*
 * Builds a DPCG_0016 request from base-class phone, card, serial and telecom values plus the
 * caller's crcmCd, chgAmt and encTgtDvsCd, and adds two values read from a Tmoney chip before
 * sending. Control runs execute, then selChip, then info, then connectServer; callback then passes
 * m_reqDto to request, and onResponse handles the reply. m_reqDto and m_tmoney are shared by
 * execute and both listeners. A failure at either chip step stops the chain and reports the chip's
 * code and message under this API.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneySelChipListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0016RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0016ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.tmoney.Tmoney;

public class DPCG0016Instance extends ConnectionInstance
{
	private DPCG0016RequestDTO	m_reqDto = null;
	private Tmoney				m_tmoney	= null;
	
	public DPCG0016Instance()
	{
		super();
	}
	
	public DPCG0016Instance(Context context, APIInstance.OnConnectionListener listener)
	{
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0016, true, listener);
	}

	
	public DPCG0016Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener)
	{
		super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0016, true, listener);
	}
	
	@Override
	public void callback()
	{
		request(m_reqDto);
	}

	/**
	 * tmGubun only decides whether encTgtDvsCd is kept and is not itself stored. For example,
	 * tmGubun "" sends the given encTgtDvsCd, while any non-empty tmGubun sends "".
	 */
	public void execute(final String crcmCd, final String chgAmt, final String tmGubun, final String encTgtDvsCd)
	{
		m_reqDto = new DPCG0016RequestDTO();
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setTlcmCd(getTelecom());
		m_reqDto.setCrcmCd(crcmCd);
		m_reqDto.setChgAmt(chgAmt);
		m_reqDto.setEncTgtDvsCd(TextUtils.isEmpty(tmGubun) ? encTgtDvsCd : "");

		// Returns before the request is sent; slctRst and bftrBal are still unset until the
		// listeners fill them.
		m_tmoney = new Tmoney(getContext());
		m_tmoney.selChip(selChipListener);
	}
	
	/**
	 * On success, the selChip bytes are stored as a string from ByteHelperKscc in slctRst and info
	 * is requested next. On failure, no server call is made.
	 */
	OnTmoneySelChipListener selChipListener = new OnTmoneySelChipListener() {
		@Override
		public void onTmoneySelChipSuccess(byte[] selChip) {
			
			m_reqDto.setSlctRst(ByteHelperKscc.bytesToHexString(selChip));
			m_tmoney.info(infoListener);

		}
		
		@Override
		public void onTmoneySelChipFail(String rspCd, String rspMsg) {
			getConnectionListener().onConnectionError(getEAPI(), rspCd, rspMsg);
		}
	};

	/**
	 * Uses only bftrBal, as its decimal string (15000 becomes "15000"). The chip's tmcrNo and
	 * unicId are ignored since execute already set those fields.
	 */
	OnTmoneyInfoListener infoListener = new OnTmoneyInfoListener() {
		
		@Override
		public void onTmoneyInfoSuccess(String tmcrNo, String unicId, int bftrBal) {
			
			m_reqDto.setBftrBal(String.valueOf(bftrBal));
			connectServer(false);
		}

		
		@Override
		public void onTmoneyInfoFail(String rspCd, String rspMsg) {
			getConnectionListener().onConnectionError(getEAPI(), rspCd, rspMsg);
		}
	};

	
	@Override
	public void onResponse(String response)
	{
		DPCG0016ResponseDTO respDto = getGson().fromJson(response, DPCG0016ResponseDTO.class);
		if ((respDto != null) && (respDto.getResponse() != null) && (getConnectionListener() != null))
		{
			respDto.setCmd(getEAPI());
			
			// Success needs both checks. A reply with success "true" but another rspCd is reported
			// as an error with that code and message.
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
			// Fallback for bodies without a response section: ErrorResponseDTO's code and message
			// become the error.
			ErrorResponseDTO errRespDto = getGson().fromJson(response, ErrorResponseDTO.class);
			getConnectionListener().onConnectionError(getEAPI(), errRespDto.getCode(), errRespDto.getMessage());
		}		
	}

}
