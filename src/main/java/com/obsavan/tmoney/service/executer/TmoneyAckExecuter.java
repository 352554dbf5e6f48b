/*
 * Reads identification data from a USIM transit card and forwards it to a server request, then
 * reports the outcome to a listener on the main thread. execute opens the USIM, selects the card,
 * reads the balance, the purse list and a 0-won init-purchase response, and closes the USIM. It
 * then hands the hex-encoded results to UCAD0001Instance. That request ends in connectionListener,
 * which calls onTmoneyAckResult. Failures found before the request call onTmoneyAckResult straight
 * from execute. Either way the code and message pass through infoHandler, where "0" means success.
 * The isUsimClosed flag lets both the early close and the close in onTmoneyAckResult run without
 * closing the card twice.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.UCAD0001Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.util.List;

public class TmoneyAckExecuter extends Executer {

	private final String TAG = TmoneyAckExecuter.class.getSimpleName();

	private String mCardNo = "";
	private String mUserCode = "";
	private int mBalance = 0;
	
	private OnTmoneyListener mOnTmoneyListener;
	private TmoneyEx mTmoneyEx;
	
	private UsimInstance m_usimInstance;
	/**
	 * Given to the constructor and sent unchanged as the first argument of the server request; it
	 * is not the number read from the card.
	 */
	private String cardNumber = null;
	private String slctRst;
	private String[] purseRst;
	private String initPurchaseRst;
	private String purseRstState;
	
	private int m_nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
	private String m_strResultMessage = "";
	
	private String mPartnerCd = null; 
	
	private String mPartnerKey = null; 
	
	/**
	 * Reset to false at the start of each run and set by the first close, so later calls to
	 * uismClose do nothing.
	 */
	private boolean isUsimClosed;

	public TmoneyAckExecuter(Context context, OnTmoneyListener onTmoneyListener, String cardNumber) {
		super(context);
		mTmoneyEx = new TmoneyEx();
		mOnTmoneyListener = onTmoneyListener;
		this.cardNumber = cardNumber;
	}

	/**
	 * Null or empty messages become "" before posting. The listener runs later on the main thread,
	 * whichever thread called this method.
	 */
	private void onTmoneyAckResult(String code, String msg) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		bundle.putString("code", code);
		bundle.putString("msg", TextUtils.isEmpty(msg) ? "" :  msg);

		message.obj = bundle;
		infoHandler.sendMessage(message);
		
		uismClose();
	}

	private void uismClose() {
		if(isUsimClosed)
			return;
		
		isUsimClosed = true;
		
		try {
			if (m_usimInstance != null) {
				m_usimInstance.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int execute(UsimInstance usimInstance, int nSlot) {
		LogHelper.d(TAG, ">>>>> execute");
		
		// Stored in a field so that uismClose, called from execute or from the connection
		// callbacks, can reach the instance.
		m_usimInstance = usimInstance;
		
		m_nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
		m_strResultMessage = "";
		
		isUsimClosed = false;
		
		if (usimInstance == null) {
			m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
			m_strResultMessage = "";
		} else {
			try {
				usimInstance.open();
				
				int nChannel = m_usimInstance.getChannel();
				if (nChannel < 0) {
					m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
					m_strResultMessage = "";
				} else {
					// select card
					byte[] resSelect = m_usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
					TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(resSelect);
					
					LogHelper.d(TAG, ">>>>> tmoneyApduResSelect.isbResData() : " + tmoneyApduResSelect.isbResData());
					LogHelper.d(TAG, ">>>>> tmoneyApduResSelect.getSW() : " + tmoneyApduResSelect.getSW());
					
					if (!tmoneyApduResSelect.isbResData()) {
						m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
						m_strResultMessage = "";
					} else {
						
						mCardNo = tmoneyApduResSelect.getIDep();
						mUserCode = tmoneyApduResSelect.getUSERCODE();
						
						// get balance
						TmoneyApduResBalance tmoneyApduResBalance = mTmoneyEx.getBalance(m_usimInstance);
						// Unlike a failed select, a failed balance read does not stop the run.
						// mBalance becomes -1 and the purse list and server request still go
						// ahead.
						if (!tmoneyApduResBalance.isbResData()) {
							mBalance = -1;
						} else {
							mBalance = tmoneyApduResBalance.getBalance();
						}
						
						/******************************************* PURSE LIST START *****************************/
						byte[] purseByte = new byte[560];		
						
						for (int i = 0; i < purseByte.length; i++) {
							purseByte[i] = 0x00;
						}
						
						List<byte[]> resPurse = mTmoneyEx.getPurseListOrSwCode(m_usimInstance);
						
						int offset = 0;
						purseRst = new String[resPurse.size()];
						purseRstState = "2";

						// A 2-byte first element is treated as a status reply. purseRst is emptied
						// and the state becomes "1" only for "6A83", otherwise "2". For example,
						// three 28-byte entries fill offsets 0, 28 and 56 and give three hex
						// strings with state "0". An empty list keeps state "2" and a zero-length
						// array.
						for (int i = 0; i < resPurse.size(); i++) {
							if (resPurse.get(0).length == 2) {
								System.arraycopy(resPurse.get(0), 0, purseByte, offset, 2);
								purseRst[0] = new String(ByteHelperKscc.bytesToHexString(resPurse.get(0)));
								
								if(TextUtils.equals(purseRst[0], "6A83")) {
									purseRstState = "1";
									purseRst = new String[0];
								} else {
									purseRstState = "2";
									purseRst = new String[0];
								}
								
								break;
							} else {
								System.arraycopy(resPurse.get(i), 0, purseByte, offset, 28);
								offset += 28;
								purseRst[i] = new String(ByteHelperKscc.bytesToHexString(resPurse.get(i)));
								purseRstState = "0";
							}
						}
						
						/******************************************* PURSE LIST END *****************************/	
						
						slctRst = ByteHelperKscc.bytesToHexString(resSelect);

						byte[] resInitPurchase = mTmoneyEx.getInitPurchase0won(m_usimInstance);
						// When the response is null, initPurchaseRst keeps whatever value it
						// already held and is sent as is.
						if(resInitPurchase != null) {
							initPurchaseRst = ByteHelperKscc.bytesToHexString(resInitPurchase);                     						
						}

						// The card is closed before the network request starts, so the close in
						// onTmoneyAckResult later does nothing.
						uismClose();
						
						// the result is reported by connectionListener
						UCAD0001Instance instance = new UCAD0001Instance(getContext(), mPartnerCd, mPartnerKey, connectionListener);
						// Partner code and key are read here, so setPartnerParam must come before
						// execute to affect this request.
						instance.execute(cardNumber, slctRst, purseRst, purseRstState, initPurchaseRst);
						// Returns before the server answers. Here the listener hears the outcome
						// only through connectionListener.
						return mBalance;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				// Any exception while talking to the card is reported as RESULT_ERROR_USIM_BALANCE.
				m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_BALANCE;
				m_strResultMessage = "";
			}
		}
		
		// Reached only when the run stopped before the server request. The code becomes its
		// decimal string, which the handler compares with "0".
		onTmoneyAckResult(m_nResultCode+"", m_strResultMessage);

		return mBalance;
	}

	APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener(){

		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String errorCode, String msg) {
			// The server's error code and message go to the listener unchanged, not mapped to a
			// TmoneyErrors value.
			onTmoneyAckResult(errorCode, msg);
		}

		@Override
		public void onConnectionSuccess(String strErrorMessage, ResponseDTO responseDTO) {
			m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
			m_strResultMessage = "";

			onTmoneyAckResult(m_nResultCode+"", m_strResultMessage);
		}

	};

	Handler infoHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The listener receives the card fields as they are when the message is handled. Any
			// exception it throws is caught here.
			Bundle bundle = (Bundle) msg.obj;
			String code = bundle.getString("code");
			String message = bundle.getString("msg");

			try {
				if(mOnTmoneyListener != null) {
					if("0".equals(code)) {
						mOnTmoneyListener.onTmoneySuccess(mCardNo, mUserCode, mBalance);
					} else {
						mOnTmoneyListener.onTmoneyFail(code, message);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void setPartnerParam(String partnerCd, String partnerKey) {
		mPartnerCd = partnerCd;
		mPartnerKey = partnerKey;
	}
}
