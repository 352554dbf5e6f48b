/*
 * Refunds the card balance held on the USIM in asynchronous steps. execute sends the select
 * command and reads the balance. When a refund applies, it sends the init-unload command and posts
 * both chip responses to one of two server APIs, chosen in the constructor. The server reply
 * reaches connectionListener_ACRY0001, which sends the returned unload command to the chip and
 * reports the chip response through a second API whose reply reaches connectionListener_ACRY0003.
 * Each reported outcome passes through onTmoneyRefundResult, and the result code, balance and chip
 * status fields carry state between these steps.
 */
package com.obsavan.tmoney.service.executer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyRefundListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResInitUnLoad;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.apdu.TmoneyApduResUnLoad;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.APIConstants.EAPI_CONST;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ACRY0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MSS0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.ACRY0001Instance;
import com.fenlera.kscc.sslio.instance.ACRY0003Instance;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MSS0002Instance;
import com.fenlera.kscc.sslio.instance.MSS0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;
import com.fenlera.utils.ServiceUtil;

public class TmoneyRefundExecuter extends Executer {
	private final String TAG = "TmoneyRefundExecuter";
	
	/**
	 * For MSS0002 only, true means the chip is unloaded only when its balance is above zero; false
	 * unloads whatever the balance read returned.
	 */
	private boolean isBalance;
	/**
	 * slctRst, iuLoadRst and uLoadRst hold the hex text of the select, init-unload and unload
	 * responses; chipErrCd is set only once the unload command has been sent.
	 */
	private String bnkCd, acntNo, acntCusName, svcUtam, ryDvsCd, ryAmt, slctRst, iuLoadRst, uLoadRst, chipErrCd; 
	
	/**
	 * Reset to RESULT_ERROR_UNKNOWN at each execute and then read and updated by both server
	 * callbacks, so its value carries over from the chip steps.
	 */
	private int m_nResultCode;
	private TmoneyApduResUnLoad tmoneyApduResUnLoad;
	
	private UsimInstance m_usimInstance = null;
	private APIConstants.EAPI_CONST m_eApi;
	
	private OnTmoneyRefundListener mOnTmoneyRefundListener;
	private TmoneyEx mTmoneyEx;
	/**
	 * Set by execute from the balance read (-1 if that read fails), then replaced by the balance
	 * in the unload response; the success callback reports this value.
	 */
	private int m_nBalance = 0;
	private String m_strResultMessage = "";
	
	/**
	 * Passed as they stand to ACRY0001 and ACRY0003, so they are null unless setPartnerParam runs
	 * before those requests are made.
	 */
	private String mPartnerCd = null;
	private String mPartnerKey = null;
	
	public TmoneyRefundExecuter(Context context, String ryAmt, String svcUtam, String bnkCd, String acntCusName, String acntNo, String ryDvsCd, boolean isBalance, OnTmoneyRefundListener listener) {
		super(context);
		
		this.ryAmt = ryAmt;
		this.svcUtam = svcUtam;
		this.bnkCd = bnkCd;
		this.acntCusName = acntCusName;
		this.acntNo = acntNo;
		this.ryDvsCd = ryDvsCd;
		this.isBalance = isBalance;
		this.mOnTmoneyRefundListener = listener;
		this.mTmoneyEx = new TmoneyEx();
		
		// Without amount, fee, bank and holder name the MSS0002 API is used
		if(TextUtils.isEmpty(ryAmt) && TextUtils.isEmpty(svcUtam) && TextUtils.isEmpty(bnkCd) && TextUtils.isEmpty(acntCusName)) {
			m_eApi = APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0002;
		} else {
			m_eApi = APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0001;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler infoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle rbundle = (Bundle) msg.obj;
			String resultCode = rbundle.getString("code");
			String message = rbundle.getString("msg");
			try {
				if ( mOnTmoneyRefundListener != null ) {
					if ( "0".equals(resultCode) ) {
						mOnTmoneyRefundListener.onTmoneyRefundSuccess("", "", m_nBalance );
						LogHelper.d(TAG, ">>>>> Balance : " + m_nBalance);
					} else {
						mOnTmoneyRefundListener.onTmoneyRefundFail(resultCode, message);
					}
				}
			} catch (Exception e) { 
				e.printStackTrace();
			} finally {
				if(m_usimInstance != null) m_usimInstance.close();
			}
		}
	};
	
	/**
	 * Posts the result to infoHandler first, then closes the USIM on the calling thread. When
	 * isAck is true, it also starts the ack service with this executer's context.
	 */
	private void onTmoneyRefundResult(boolean isAck, String result, String resultMessage) {
		Message message = Message.obtain();
		Bundle rbundle = new Bundle();
		rbundle.putString("code", result);
		rbundle.putString("msg", resultMessage);
		message.obj = rbundle;
		infoHandler.sendMessage(message);

		LogHelper.d(TAG, "isAck:" + isAck + " code:" + result + " message:" + resultMessage);

		try {
			if (m_usimInstance != null)
				m_usimInstance.close();
		} catch (Exception e) { 
			e.printStackTrace();
		}
		if(isAck) ServiceUtil.startAckService(this.getContext());
	}

	APIInstance.OnConnectionListener connectionListener_ACRY0001 = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionError(EAPI_CONST eApi, String errorCode, String errorMessage) {
			// Only errors that APIInstance treats as network errors request an ack; every error is
			// reported as "500".
			boolean TagAck = APIInstance.isNetWorkError(errorCode);
			onTmoneyRefundResult(TagAck, "500", errorMessage);
		}

		@Override
		public void onConnectionSuccess(String rslt, ResponseDTO responseDTO) {
			String unLoadApdu = "", accntTrdNo = "";
			// The response DTO is cast by m_eApi, and each API supplies its own trade number to
			// send with the chip result.
			if(EAPI_CONST.EAPI_CONST_011_ACRY_0001==m_eApi) {
				ACRY0001ResponseDTO dto = (ACRY0001ResponseDTO)responseDTO;
				unLoadApdu = dto.getResponse().getUnLoadApdu();
				accntTrdNo = dto.getResponse().getAcntRyTrdNo();
			} else {
				MSS0002ResponseDTO dto = (MSS0002ResponseDTO)responseDTO;
				unLoadApdu = dto.getResponse().getUnLoadApdu();
				accntTrdNo = dto.getResponse().getMissTrdNo();
			}
			
			if (!TextUtils.isEmpty(unLoadApdu)) {
				// The server sends the unload command as hex text, which is converted to bytes
				// before it goes to the chip.
				byte[] revData = m_usimInstance.transmitAPDU(ByteHelper.hexStringToByteArray(unLoadApdu));
				tmoneyApduResUnLoad = new TmoneyApduResUnLoad(revData);
				LogHelper.d(TAG, ">>>>> tmoneyApduResUnLoad.isbResData() : " + tmoneyApduResUnLoad.isbResData());
				LogHelper.d(TAG, ">>>>> tmoneyApduResUnLoad.getSW() : " + tmoneyApduResUnLoad.getSW());
				// A rejected unload is reported with an ack and RESULT_ERROR_USIM_UNLOAD. No
				// follow-up request is made.
				if(!tmoneyApduResUnLoad.isbResData()) {
					m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_UNLOAD;
					m_strResultMessage = "";
					chipErrCd = CodeConstants.CHIP_CODE_FAIL;
					onTmoneyRefundResult(true, m_nResultCode + "", "");
					return;
				}
				
				chipErrCd = CodeConstants.CHIP_CODE_SUCCESS;
				// The balance left after the unload replaces the one read before it, so the
				// success callback reports the post-refund value.
				m_nBalance = tmoneyApduResUnLoad.getBalance();
				uLoadRst = ByteHelperKscc.bytesToHexString(revData);
				
				// Both follow-up APIs report back to connectionListener_ACRY0003. Only ACRY0003
				// receives the partner parameters.
				if(EAPI_CONST.EAPI_CONST_011_ACRY_0001==m_eApi) {
					new ACRY0003Instance(TmoneyRefundExecuter.this.getContext(), mPartnerCd, mPartnerKey, connectionListener_ACRY0003).execute(uLoadRst, accntTrdNo);
				} else {
					new MSS0003Instance(TmoneyRefundExecuter.this.getContext(), connectionListener_ACRY0003).execute(uLoadRst, accntTrdNo);
				}
			} else {
				// With no APDU returned, MSS0002 counts as success without an ack, while ACRY0001
				// reports RESULT_ERROR_SERVER with an ack.
				if(m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0002) {
					m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
					onTmoneyRefundResult(false, m_nResultCode + "", "");
				} else {
					onTmoneyRefundResult(true, "500", "");
				}
			}
		}
	};
	
	APIInstance.OnConnectionListener connectionListener_ACRY0003 = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionError(EAPI_CONST eApi, String errorCode, String errorMessage) {
			// The chip has already been unloaded, so a failed report becomes RESULT_ERROR_SERVER and
			// requests an ack.
			if(chipErrCd.equals(CodeConstants.CHIP_CODE_SUCCESS)) {
				m_nResultCode = TmoneyErrors.RESULT_ERROR_SERVER;
				m_strResultMessage = errorMessage;
			}
			onTmoneyRefundResult(true, m_nResultCode + "", m_strResultMessage);
		}

		@Override
		public void onConnectionSuccess(String rslt, ResponseDTO responseDTO) {
			boolean TagAck = false;
			
			// Success is reported without an ack only when the chip unload succeeded; otherwise
			// the code already stored is reported with an ack.
			if(chipErrCd.equals(CodeConstants.CHIP_CODE_SUCCESS)) {
				m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
				m_strResultMessage = "";
			} else {
				TagAck = true;
			}
			
			onTmoneyRefundResult(TagAck, m_nResultCode + "", m_strResultMessage);
		}
	};
	
	@Override
	public int execute(UsimInstance usiminstance, int type) {
		LogHelper.d(TAG, ">>>>> execute");
		TmoneyApduResSelect select;
		TmoneyApduResBalance tmoneyApduResBalance;
		TmoneyApduResInitUnLoad initUnLoad;
		byte[] initRevData;
		byte revData[];
		
		// Kept in a field so the server callbacks can send the unload command and close the USIM
		// after execute returns.
		m_usimInstance = usiminstance;
		
		m_nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
		if (m_usimInstance == null) {
			m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT; // USIM카드 접속이 실패에 실패한 경우
			m_strResultMessage = "" ;
		} else {
			try {
				m_usimInstance.open();
				// A negative channel means no logical channel was opened, which is reported as
				// RESULT_ERROR_USIM_CHANNEL.
				if (m_usimInstance.getChannel() >= 0) {
					TmoneyEx tmoneyEx = new TmoneyEx();
					
					revData = m_usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
					select = new TmoneyApduResSelect(revData);

					LogHelper.d(TAG, ">>>>> getData: " + select.isbResData());
					LogHelper.d(TAG, ">>>>> getData: " + select.getSW());
					if (select.isbResData()) {
						tmoneyApduResBalance = tmoneyEx.getBalance(m_usimInstance);
						if (tmoneyApduResBalance.isbResData())
							m_nBalance = tmoneyApduResBalance.getBalance();
						else
							m_nBalance = -1;

						// ACRY0001 unloads only a positive balance. MSS0002 unloads any balance
						// when isBalance is false, or only a positive one when it is true. For
						// example, MSS0002 with isBalance true and a balance of 0 falls to the
						// else branch and reports success.
						if((m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0001 && 0 < m_nBalance) || (!this.isBalance && m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0002) || ((this.isBalance && m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_009_MSS_0002 && 0 < m_nBalance))){
							initRevData = m_usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_UNLOAD));
							initUnLoad = new TmoneyApduResInitUnLoad(initRevData);
							LogHelper.d(TAG, ">>>>> APDU_INIT_UNLOAD " + initUnLoad.isbResData() );
							LogHelper.d(TAG, ">>>>> APDU_INIT_UNLOAD " + initUnLoad.getSW());
							if (initUnLoad.isbResData()) {
								iuLoadRst = ByteHelperKscc.bytesToHexString(initRevData);
								// slctRst comes from revData, which still holds the select
								// response because the balance read does not overwrite it.
								slctRst = ByteHelperKscc.bytesToHexString(revData);
								
								if(EAPI_CONST.EAPI_CONST_011_ACRY_0001==m_eApi) {
									new ACRY0001Instance(TmoneyRefundExecuter.this.getContext(), mPartnerCd, mPartnerKey, connectionListener_ACRY0001)
									.execute(ryAmt, svcUtam, iuLoadRst, slctRst, bnkCd, acntCusName, acntNo, ryDvsCd, "Y", CodeConstants.ENC_TGT_DVS_CD.APPSUIT.getCode());
								} else {
									new MSS0002Instance(TmoneyRefundExecuter.this.getContext(), connectionListener_ACRY0001)
									.execute(slctRst, iuLoadRst, String.format("%d", m_nBalance));
								}
								// Returns 0 and leaves the USIM open; the server callbacks report
								// the result and close it later.
								return 0;
							} else {
								m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_INIT_UNLOAD;
								m_strResultMessage = "" ;
							}
						} else {
							// There is nothing to refund, so this reports success. A failed
							// balance read keeps the default failure code.
							if (m_nBalance >= 0)
								m_nResultCode = TmoneyErrors.RESULT_SUCCESS; // 성공
							m_strResultMessage = "" ;
						}
					} else {
						m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT; // Select 실패
						m_strResultMessage = "" ;
					}
				} else {
					m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL; // 채널 사용 실패
					m_strResultMessage = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT; // USIM카드 접속이 실패에 실패한 경우
				m_strResultMessage = "";
			}
		}
		
		// Reached on every path that did not start a server request; this outcome never requests
		// an ack.
		onTmoneyRefundResult(false, String.format("%d", m_nResultCode), m_strResultMessage);
		
		// Returns the balance read, -1 if the read failed, or 0 if no balance was read.
		return m_nBalance;
	}
	
	public void setPartnerParam(String partnerCd, String partnerKey) {
		mPartnerCd = partnerCd;
		mPartnerKey = partnerKey;
	}
}
