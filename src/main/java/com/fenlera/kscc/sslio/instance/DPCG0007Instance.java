/*
 * Builds the DPCG_0007 request and sends it. The request combines payment-card fields from the
 * caller with phone, card-number, serial and telecom values from the base class, plus two values
 * read from a Tmoney chip. All three public execute variants go through create, which fills
 * m_reqDto and starts an asynchronous chain: selChip, then info, then connectServer. Both chip
 * listeners write into the shared m_reqDto, and either one can end the chain with an error.
 * onResponse reports the reply to the listener, and when isLocalUpdate is set it first runs an
 * MBR0003 call whose reply takes the place of the success report.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneySelChipListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.DPCG0007RequestDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0007ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ErrorResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;

public class DPCG0007Instance extends ConnectionInstance
{
	private DPCG0007RequestDTO	m_reqDto	= null;
	private Tmoney				m_tmoney	= null;
	private boolean				isLocalUpdate = false;	// 성공 후 MBR0003 조회로 로컬 데이터를 갱신할지 여부
	
	public DPCG0007Instance()
	{
		super();
	}
	
	public DPCG0007Instance(Context context, APIInstance.OnConnectionListener listener)
	{
		super(context, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0007, true, listener);
	}

	
	public DPCG0007Instance(Context context, String partnerCd, String partnerKey, APIInstance.OnConnectionListener listener)
	{
		super(context, partnerCd, partnerKey, APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0007, true, listener);
	}
	
	/**
	 * Each call resets isLocalUpdate and m_reqDto, so one instance holds only the latest request.
	 * pymCardNo, pymBrdt, pymExdt, pymPwd and appCodeInfo are trimmed without a null check and
	 * must be non-null, while a null cvc is stored as null.
	 */
	private void create(	final String mvno, 
			final boolean isLocalUpdate,
			final String crcmCd, 
			final String crdtChecDvsCd,
			final String pymCardNo, 
			final String pymBrdt, 
			final String pymExdt, 
			final String pymGndrCd, 
			final String cvc, 
			final String pymPwd,
			final String pymFrgnYn, 
			final String chgAmt, 
			final String ontp, 
			final String tmGubun, 
			final String encTgtDvsCd, 
			final String appCodeInfo)
	{
		this.isLocalUpdate = isLocalUpdate;

		m_reqDto = new DPCG0007RequestDTO();
		m_reqDto.setMbphNo(getPhoneNumber());
		m_reqDto.setMvnoCd(mvno);
		m_reqDto.setTmcrNo(getCardNumber());
		m_reqDto.setUnicId(getSerialNumber());
		m_reqDto.setTlcmCd(getTelecom());
		m_reqDto.setCrcmCd(crcmCd);
		m_reqDto.setCrdtChecDvsCd(crdtChecDvsCd);
		m_reqDto.setPymCardNo(pymCardNo.trim());
		m_reqDto.setPymBrdt(pymBrdt.trim());
		m_reqDto.setPymExdt(pymExdt.trim());
		m_reqDto.setPymGndrCd(pymGndrCd);
		m_reqDto.setCvc(cvc != null ? cvc.trim() : cvc);
		m_reqDto.setPymPwd(pymPwd.trim());
		m_reqDto.setPymFrgnYn(pymFrgnYn);
		m_reqDto.setChgAmt(chgAmt);
		m_reqDto.setOntp(ontp);
		// encTgtDvsCd is kept only when tmGubun is null or empty. For example, execute passes
		// tmGubun "" so the caller's encTgtDvsCd is sent, while executeAndLocalUpdate with tmYn
		// "Y" sends "" for encTgtDvsCd and "Y" for tmGubun.
		m_reqDto.setEncTgtDvsCd(TextUtils.isEmpty(tmGubun) ? encTgtDvsCd : "");
		m_reqDto.setTmGubun(tmGubun);
		m_reqDto.setAppCodeInfo(appCodeInfo.trim());

		// Nothing is sent yet: slctRst and bftrBal are still unset here and are filled in by
		// selChipListener and infoListener before connectServer runs.
		m_tmoney = new Tmoney(getContext());
		m_tmoney.selChip(selChipListener);
	}
	
	@Override
	public void callback()
	{
		request(m_reqDto);
	}

	public void execute(final String mvno, final String crcmCd, final String crdtChecDvsCd, final String pymCardNo, final String pymBrdt, final String pymExdt, final String pymGndrCd, final String cvc, final String pymPwd,
			final String pymFrgnYn, final String chgAmt, final String ontp, final String encTgtDvsCd)
	{
		create(mvno, false, crcmCd, crdtChecDvsCd, pymCardNo, pymBrdt, pymExdt, pymGndrCd, cvc, pymPwd, pymFrgnYn, chgAmt, ontp, "", encTgtDvsCd, "");
	}

	
	/**
	 * Sets isLocalUpdate and passes tmYn in the tmGubun slot, so any non-empty tmYn blanks
	 * encTgtDvsCd.
	 */
	public void executeAndLocalUpdate(final String mvno, final String crcmCd, final String crdtChecDvsCd, final String pymCardNo, final String pymBrdt, final String pymExdt, final String pymGndrCd, final String cvc,
			final String pymPwd, final String pymFrgnYn, final String chgAmt, final String ontp, final String tmYn)
	{
		create(mvno, true, crcmCd, crdtChecDvsCd, pymCardNo, pymBrdt, pymExdt, pymGndrCd, cvc, pymPwd, pymFrgnYn, chgAmt, ontp, tmYn, "", "");
	}
	
	
	public void executeAndLocalUpdateTM(final String mvno, final String crcmCd, final String crdtChecDvsCd, final String pymCardNo, final String pymBrdt, final String pymExdt, final String pymGndrCd, final String cvc,
    		final String pymPwd, final String pymFrgnYn, final String chgAmt, final String ontp, final String tmGubun, final String appCodeInfo)
	{
		create(mvno, true, crcmCd, crdtChecDvsCd, pymCardNo, pymBrdt, pymExdt, pymGndrCd, cvc, pymPwd, pymFrgnYn, chgAmt, ontp, tmGubun, "", appCodeInfo);
	}
	
	
	
	/**
	 * First step of the chip chain. On success, slctRst gets the selChip bytes as a string from
	 * ByteHelperKscc and info is requested. On failure, the chip's rspCd and rspMsg go to the
	 * listener under this API and no server call is made.
	 */
	OnTmoneySelChipListener	selChipListener	= new OnTmoneySelChipListener()
											{
												@Override
												public void onTmoneySelChipSuccess(byte[] selChip)
												{
													m_reqDto.setSlctRst(ByteHelperKscc.bytesToHexString(selChip));
													m_tmoney.info(infoListener);
												}

												@Override
												public void onTmoneySelChipFail(String rspCd, String rspMsg)
												{
													getConnectionListener().onConnectionError(getEAPI(), rspCd, rspMsg);
												}
											};

	/**
	 * Only bftrBal is used, stored as its decimal string (15000 becomes "15000"). The chip's
	 * tmcrNo and unicId are ignored because create already set those fields from the base class.
	 */
	OnTmoneyInfoListener	infoListener	= new OnTmoneyInfoListener()
											{
												@Override
												public void onTmoneyInfoSuccess(String tmcrNo, String unicId, int bftrBal)
												{
													m_reqDto.setBftrBal(String.valueOf(bftrBal));
													connectServer(false);
												}

												@Override
												public void onTmoneyInfoFail(String rspCd, String rspMsg)
												{
													getConnectionListener().onConnectionError(getEAPI(), rspCd, rspMsg);
												}
											};

	@Override
	public void onResponse(String response)
	{
		DPCG0007ResponseDTO respDto = getGson().fromJson(response, DPCG0007ResponseDTO.class);
		if ((respDto != null) && (respDto.getResponse() != null) && (getConnectionListener() != null))
		{
			respDto.setCmd(getEAPI());

			// Both checks must pass, so a reply with success "true" but another rspCd goes to the
			// failure report below.
			if (TextUtils.equals(respDto.getSuccess(), "true") && TextUtils.equals(respDto.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS)) // 성공
			{
				// Stored before the local-update branch, so the card type code stays saved even if
				// the MBR0003 call fails.
				TmoneyData.getInstance(getContext()).setPostPaidCardTypeCd(respDto.getResponse().getCardTypCd());
				
				if(isLocalUpdate) {
					// Reuses this instance's partner code and key. The listener hears of success
					// only after the MBR0003 data is in TmoneyData.
					new MBR0003Instance(getContext(), mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {

						@Override
						public void onConnectionError(APIConstants.EAPI_CONST api, String rspCd, String msg) {

							// An MBR0003 failure gives two error callbacks: first MBR0003's own,
							// then one under this API carrying the DPCG_0007 reply's rspCd and
							// rspMsg.
							getConnectionListener().onConnectionError(api, rspCd, msg);
							getConnectionListener().onConnectionError(getEAPI(), respDto.getResponse().getRspCd(), respDto.getResponse().getRspMsg());
						}

						@Override
						public void onConnectionSuccess(String cmd, ResponseDTO resDto) {
							
							// Any other ResponseDTO type here throws ClassCastException. On
							// success the listener gets the MBR0003 reply, not respDto.
							MBR0003ResponseDTO mbrDto = (MBR0003ResponseDTO)resDto;
							TmoneyData.getInstance(getContext()).setTmoneyData(mbrDto);
							// 성공으로 결과를 처리한다
							getConnectionListener().onConnectionSuccess("", resDto);
						}
					}).execute();
					
				} else {
					getConnectionListener().onConnectionSuccess("", respDto);
				}
				
				// Stops the failure report below from also firing after either success path.
				return;
			}

			// 실패
			getConnectionListener().onConnectionError(getEAPI(), respDto.getResponse().getRspCd(), respDto.getResponse().getRspMsg());
		}
		else
		{
			// Reached when the body has no usable response section; the error is taken from the
			// code and message fields.
			ErrorResponseDTO errRespDto = getGson().fromJson(response, ErrorResponseDTO.class);
			getConnectionListener().onConnectionError(getEAPI(), errRespDto.getCode(), errRespDto.getMessage());
		}
	}

}
