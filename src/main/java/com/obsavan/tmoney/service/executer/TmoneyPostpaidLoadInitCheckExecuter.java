/*
 * Runs a one-unit postpaid load check against a USIM card. It selects the card application, sends
 * an init-purchase APDU for amount 1, and hands both hex-encoded responses to a DPCG0003 server
 * request. Local failures and both server callbacks end in onTmoneyLoadResult, which posts the
 * code and message to infoHandler and closes the USIM; the handler then calls the listener's
 * success or fail method. execute and the callbacks share the result fields and card details.
 * Partner values are read when execute builds the request, so setPartnerParam only takes effect if
 * called before execute.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResInitPurchase;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.DPCG0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DPCG0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;
import com.fenlera.view.Utils;

public class TmoneyPostpaidLoadInitCheckExecuter extends Executer {
	private final String TAG = "TmoneyPostpaidLoadInitCheckExecuter";
	
	/**
	 * Kept from execute so onTmoneyLoadResult can close it after local and server outcomes alike.
	 */
	private UsimInstance m_usimInstance = null;

	/**
	 * Filled from the select response and passed to onTmoneyLoadSuccess; they stay empty if select
	 * fails.
	 */
	private String mCardNo = "", mUserCode = "";
	
	/**
	 * Written by execute and by connectionListenerLoad, then passed to onTmoneyLoadResult.
	 */
	private int m_nResultCode;
	private String m_strResultMessage;
	
	private String mPartnerCd = null, mPartnerKey = null;

	public void setPartnerParam(String partnerCd, String partnerKey) {
		this.mPartnerCd = partnerCd;
		this.mPartnerKey = partnerKey;
	}

	/**
	 * Both methods end in onTmoneyLoadResult, so on the server path the result is reported and the
	 * USIM closed here rather than in execute.
	 */
	APIInstance.OnConnectionListener connectionListenerLoad = new APIInstance.OnConnectionListener()
	{
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String resultCode, String resultMessage)
		{
			// The four listed server codes map to their own local codes, and every other code
			// becomes RESULT_ERROR_SERVER.
			if(TextUtils.equals(resultCode, "PO85"))
				m_nResultCode = TmoneyErrors.RESULT_ERROR_POSTPAID_CREDIT_CARD;
			else if(TextUtils.equals(resultCode, "PO62"))
				m_nResultCode = TmoneyErrors.RESULT_ERROR_POSTPAID_PO62;
			else if(TextUtils.equals(resultCode, "PO63"))
				m_nResultCode = TmoneyErrors.RESULT_ERROR_POSTPAID_PO63;
			else if(TextUtils.equals(resultCode, "PO65"))
				m_nResultCode = TmoneyErrors.RESULT_ERROR_POSTPAID_PO65;
			else
				m_nResultCode = TmoneyErrors.RESULT_ERROR_SERVER;
			m_strResultMessage = resultMessage;
			onTmoneyLoadResult(m_nResultCode, m_strResultMessage);
		}

		@Override
		public void onConnectionSuccess(String api, ResponseDTO responseDTO)
		{
			// The cast relies on this listener being given only to DPCG0003Instance.
			DPCG0003ResponseDTO dpcg0003ResponseDTO = (DPCG0003ResponseDTO) responseDTO;
			m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
			m_strResultMessage = dpcg0003ResponseDTO.getResponse().getRspMsg();
			onTmoneyLoadResult(m_nResultCode, m_strResultMessage);
		}
	};

	private int mBeforeBalance = 0, mAfterBalance = 0;

	private OnTmoneyLoadListener mOnTmoneyLoadListener;

	/**
	 * sendMessage only queues the message, so the USIM is closed before handleMessage runs the
	 * listener. A failing close is only logged.
	 */
	private void onTmoneyLoadResult(int resultCode, String resultMessage){
		Message m = Message.obtain();
		m.arg1 = resultCode;
		m.obj = resultMessage;
		infoHandler.sendMessage(m);

		try{
			if(m_usimInstance != null)
				m_usimInstance.close();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * executer, and the listener runs on that thread.
	 */
	Handler infoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int resultCode = msg.arg1;
			String resultMessage = (String)msg.obj;

			try{
				if(mOnTmoneyLoadListener != null){
					if(resultCode == TmoneyErrors.RESULT_SUCCESS){
						mOnTmoneyLoadListener.onTmoneyLoadSuccess(mCardNo, mUserCode, mBeforeBalance, mAfterBalance);
					}else{
						// When the message is empty, a text is looked up by the code as a string,
						// for example the code of RESULT_ERROR_USIM_SELECT turned into its decimal
						// text.
						if(TextUtils.isEmpty(resultMessage)) {
							resultMessage = TmoneyServiceMsg.getMsg(getContext(), resultCode + "");
						}
						mOnTmoneyLoadListener.onTmoneyLoadFail(resultCode + "", resultMessage);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	private TmoneyEx mTmoneyEx;

	private String chgAmt = "1";
	private String autMnlDvsCd;
	/**
	 * The chgAmt parameter is ignored, and autMnlDvsCd is forwarded unchanged to the server
	 * request.
	 */
	public TmoneyPostpaidLoadInitCheckExecuter(Context context, final String chgAmt, final String autMnlDvsCd, OnTmoneyLoadListener listener) {
		super(context);
		// The init check always uses a fixed amount of 1, not the given amount
		this.chgAmt = "1";
		this.autMnlDvsCd = autMnlDvsCd;
		mOnTmoneyLoadListener = listener;
		mTmoneyEx = new TmoneyEx();
	}

	private String iLoadRst;
	private String slctRst;
	
	@Override
	public int execute(UsimInstance usimBase, int nAID) {
		LogHelper.d(TAG, ">>>>> execute");
		
		m_usimInstance = usimBase;
		// Every branch below overwrites this value, so RESULT_ERROR_UNKNOWN is never reported.
		m_nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
		m_strResultMessage = "";

		if(m_usimInstance == null)
		{
			m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
			m_strResultMessage = "";
		}
		else
		{
			try{
				m_usimInstance.open();
				
				// A negative channel means no channel was opened, which is reported as
				// RESULT_ERROR_USIM_CHANNEL.
				if(m_usimInstance.getChannel() >= 0)
				{
					// Parses the fixed "1", giving 1. This one value is used both in the
					// init-purchase APDU and in the server request.
					int newBalance = Utils.getParseInt(chgAmt);
					
					// bData is the raw select response. It is hex-encoded later, so it must stay
					// intact until the request is built.
					byte[] bData = m_usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
					TmoneyApduResSelect apduSelect = new TmoneyApduResSelect(bData);
					
					LogHelper.d(TAG, ">>>>> getData " + apduSelect.isbResData());
					LogHelper.d(TAG, ">>>>> getData " + apduSelect.getSW());
					
					if(apduSelect.isbResData())
					{
						mCardNo = apduSelect.getIDep();
						mUserCode = apduSelect.getUSERCODE();
						
						// APDU command 5: init purchase
						byte[] bPurchaseData = m_usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PURCHASE, (byte)0, newBalance));
						
						TmoneyApduResInitPurchase resInitPayment = new TmoneyApduResInitPurchase(bPurchaseData);
						LogHelper.d(TAG, ">>>>> APDU_INIT_PURCHASE " + resInitPayment.isbResData());
						LogHelper.d(TAG, ">>>>> APDU_INIT_PURCHASE " + resInitPayment.getSW());

						// Only when both APDUs return data does the flow go to the server.
						// Otherwise it falls through to the local report at the end.
						if(resInitPayment.isbResData())
						{
							slctRst = ByteHelperKscc.bytesToHexString(bData);
							String loadRst = ByteHelperKscc.bytesToHexString(bPurchaseData);
							
							// Sends the select hex, an empty field, the amount formatted as "1",
							// autMnlDvsCd, "N" and the init-purchase hex. It returns at once
							// without calling onTmoneyLoadResult, because connectionListenerLoad
							// reports the result.
							new DPCG0003Instance(getContext(), mPartnerCd, mPartnerKey, connectionListenerLoad).execute(slctRst, "", String.format("%d", newBalance), this.autMnlDvsCd, "N", loadRst);
							return mAfterBalance;
						}
						else
						{
							m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_INIT_LOAD;
							m_strResultMessage = "";
						}
					}
					else
					{
						m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
						m_strResultMessage = "";
					}
				}
				else
				{
					m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
					m_strResultMessage = "";
				}
			}catch(Exception e){
				e.printStackTrace();
				
				// Any exception, including one from open, is reported as RESULT_ERROR_USIM_CREAT, the
				// same code as a missing USIM.
				m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
				m_strResultMessage = "";
			}
		}
		// Reached only by the local failure paths, each of which sets its own error code and an
		// empty message.
		onTmoneyLoadResult(m_nResultCode, m_strResultMessage);
		return mAfterBalance;
	}

}
