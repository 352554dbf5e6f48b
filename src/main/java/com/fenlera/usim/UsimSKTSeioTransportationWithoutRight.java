/*
 * Wraps a TransportationWithoutRight object from the smarttouch SEM library as a Usim channel that
 * exposes a transportation balance and a recent purse record through transmit. One process-wide
 * instance comes from getInstance. create gets the library object, starts a bind timer and calls
 * initialize with the mConnection callbacks. The outcome reaches notifyCreateResult from
 * onServiceConnected, onServiceDisconnected or the BindTimerTask timeout, which share mIsBind.
 * transmit maps recognised two-byte commands onto library calls and builds the response bytes
 * itself.
 */
package com.fenlera.usim;

import android.content.Context;

import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.std.TransportationWithoutRight;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.fenlera.kscc.sslio.constants.CodeConstants.E_SAVEAPPLOG;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.utility.UsimUtility;

import java.util.TimerTask;

public class UsimSKTSeioTransportationWithoutRight extends Usim {

	private static final String TAG = "UsimSKTRight";
	private static final String TAG_HEADER = "[USIM_Right::SKT] ";
	private final String TAG_CLASS = "TransportationWithoutRight.";
	
	private TransportationWithoutRight mSeioRight = null;
	private static Context mContext = null;

	/**
	 * Passed as the channel argument to getBalance and readRecordTransPurse, and returned by
	 * getChannel.
	 */
	private int mChannel = 1;
	/**
	 * Set when binding succeeds and cleared by create, a disconnect or a failing isCreated;
	 * onServiceConnected checks it so success is not notified twice.
	 */
	private boolean mIsBind = false;

	private static volatile UsimSKTSeioTransportationWithoutRight _theInstance;

	private static final int SEM_INIT_TIME = 5000;
	/**
	 * Label of the most recent library call, set by LogHelperAndSetCardReqCtt and attached by the
	 * other log helpers to their error and exception reports.
	 */
	private String cardReqCtt;

	private void LogHelper(String msg) {
		LogHelper.e(TAG, TAG_HEADER + msg);
	}
	
	private void LogHelperAndSendAPDU(String req, String res) {
		LogHelper.error_apdu(getContext(), TAG, cardReqCtt, req ,res);
	}
	private void LogHelperAndSendAppLog(String msg, E_SAVEAPPLOG apploggruop) {
		LogHelper.error(mContext, TAG, cardReqCtt, msg, apploggruop);
	}
	
	private void LogHelperAndSendExcep(Exception e, E_SAVEAPPLOG apploggruop)	
	{
		LogHelper.exception(getContext(), TAG, cardReqCtt, e.getMessage(), apploggruop);
	}	

	private void LogHelperAndSetCardReqCtt(String method) {
		cardReqCtt = TAG_HEADER + TAG_CLASS + method;
		LogHelper.e(TAG, cardReqCtt);
	}
	
	/**
	 * The application context is stored again on every call, even when the instance already
	 * exists; double-checked locking on the volatile field builds the instance only once.
	 */
	public static UsimSKTSeioTransportationWithoutRight getInstance(Context context) {
		mContext = context.getApplicationContext();

		if (_theInstance == null) {
	        synchronized (UsimSKTSeioTransportationWithoutRight.class) {
	            if (_theInstance == null) {
	                _theInstance = new UsimSKTSeioTransportationWithoutRight(
							mContext);
	            }
	        }
		}
		return _theInstance;
	}

	public UsimSKTSeioTransportationWithoutRight(Context context) {
		super(context);
		mChannel = 1;
		LogHelper("new UsimSKTSeioRight()");
	}

	/**
	 * Runs when the bind timer expires before a connect callback has stopped it; it then polls
	 * getState, treating 50 as ready (reports 0), 0 as failure (reports -1) and passing any other
	 * state through as the create result. A timeout after binding has already succeeded reports
	 * -1.
	 */
	private class BindTimerTask extends TimerTask {
		@Override
		public void run() {
			stopBindTimerTask(TAG, TAG_HEADER);
			
			LogHelper("time over");
			
			if (mIsBind == false) {
				if (mSeioRight != null) {
					
					int resultCode = mSeioRight.getState();
					
					LogHelper(">>>>> getState()[" + resultCode + "]");
					
					if (resultCode == 50) {
						mIsBind = true;
						notifyCreateResult(0);
					} else if (resultCode == 0) {
						notifyCreateResult(-1);
					} else {
						notifyCreateResult(resultCode);
					}
				} else {
					notifyCreateResult(-1);	
				}
			} else {
				notifyCreateResult(-1);
			}
		}
	}

	private SEManagerConnection mConnection = new SEManagerConnection() {

		@Override
		public void onDispatchAPI(SEMDispatchData data) {
			LogHelper("onDispatchAPI()");
		}

		@Override
		public void onResultAPI(SEMResultData data) {
			LogHelper(">>>>> onResultAPI " + 
			"SEMResultData getType[" + data.getType() + "], " + 
			"getData[" + data.getData() + "], " +
			"getCode[" + data.getResultCode().getCode() + "], " +
			"getMessage[" + data.getResultCode().getMessage() + "], " +
			"getInstance[" + SEMResultData.getInstance().toString() +
					"]");
		}

		@Override
		public void onServiceConnected(String compId) {
			LogHelper(">>>>> onServiceConnected " + "arg0[" + compId + "]");
			
			// Stops the timeout first so BindTimerTask cannot report a second result after this
			// success.
			stopBindTimerTask(TAG, TAG_HEADER);
			
			if (mIsBind == false) {
				mIsBind = true;
				notifyCreateResult(0);
			}
		}

		@Override
		public void onServiceDisconnected(String compId, int state) {

			stopBindTimerTask(TAG, TAG_HEADER);

			mIsBind = false;
			
			// State 0 is a plain disconnect and reports nothing; any other state is logged and
			// reported as the create result.
			if (state != 0) {
				
				String errCode = "onServiceDisconnected compId[" + compId + "], state[" + state + "]";
				LogHelperAndSendAppLog(errCode, E_SAVEAPPLOG.CREATE);
				
				if (state == -13) {
					notifyCreateResult(Integer.getInteger(compId, -1));
				} else {
					notifyCreateResult(state);
				}
			}			
		}
	};

	@Override
	public void close() {
	}

	@Override
	public void create() {
		LogHelper("create()");
		
		UsimUtility usimUtility = UsimUtility.getInstance(mContext);
		
		try {
			mIsBind = false;
			
			LogHelperAndSetCardReqCtt("getInstance()");
			mSeioRight = TransportationWithoutRight.getInstance(mContext);
						
			if (mSeioRight != null) {
				// The timer is started before initialize so that a bind that never calls back
				// still ends in a result; initialize reports through mConnection, not through a
				// return value.
				initBindTimerTask(TAG, TAG_HEADER, new BindTimerTask(),	SEM_INIT_TIME);
				
				LogHelperAndSetCardReqCtt("initialize()");
				mSeioRight.initialize(usimUtility.getSkStId(), mConnection);
			}
			else {
				LogHelperAndSendAppLog("null", E_SAVEAPPLOG.CREATE);
				notifyCreateResult(-1);
			}
		} catch (Exception e) {
			LogHelperAndSendExcep(e, E_SAVEAPPLOG.CREATE);
			// Any exception from getInstance or initialize reports -1, the same code as a null
			// library object.
			notifyCreateResult(-1);
		}
	}

	@Override
	public void destroy() {
		LogHelper("destroy()[" + mSeioRight + "]");
		if (mSeioRight != null) {

			try {
			
				LogHelper("finalize()");
				// If finalize throws, the exception is only logged, mSeioRight keeps its old
				// value, and destroy still reports true.
				mSeioRight.finalize();
				mSeioRight = null;
			
			} catch (Exception e)	{
				LogHelper(e.getMessage());
			}
		}
		notifyDestroyResult(true);
	}

	@Override
	public int getChannel() {
		return mChannel;
	}

	@Override
	public boolean isCreated() {
		LogHelper("isCreated() mIsBind[" + mIsBind + "], [" + mSeioRight
				+ "]");

		try {
			if (mSeioRight != null) {
				LogHelper("getState()[" + mSeioRight.getState() + "]");
				
				// Created means the library state equals 50, the same ready value BindTimerTask
				// checks; mIsBind is not consulted.
				if (mSeioRight.getState() == 50) {
					return true;
				}
			}
		} catch (Exception e) {
			mIsBind = false;		
			LogHelperAndSendExcep(e, E_SAVEAPPLOG.ISCREATE);
		} 
		return false;

	}
	
	@Override
	public int open() {
		return 1;
	}
	
	@Override
	public byte[] transmit(byte[] apdu) {

		// Any transmit cancels a pending bind timeout.
		stopBindTimerTask(TAG, TAG_HEADER);

		byte[] tmpRtn = null;

		// Only two-byte commands are considered; anything else, including null, is logged and
		// returns null.
		if (apdu != null && apdu.length == 2) {
			if (apdu.equals(UsimConstants.SEIO_RIGHT_BALANCE)) {
				
				LogHelperAndSetCardReqCtt("getBalance()");	
				int balance = (int)mSeioRight.getBalance(mChannel);
				
				LogHelper(">>>>> [" + balance + "]");
				// Balances outside 0 to 500000 are treated as errors and return null.
				if (balance >= 0 && balance <= 500000) {

					// Balance as 8 hex digits followed by status word 9000
					String balanceHex = Integer.toHexString(balance);
					// Left-pads to 8 hex digits, then appends the status word; for example 1000
					// gives 3e8, then 000003e8, then 000003e89000.
					int nBalanceHexLen = balanceHex.length();
					for (int i = 0; i < (8 - nBalanceHexLen); i++) {
						balanceHex = "0" + balanceHex;
					}
					
					balanceHex += "9000";
					LogHelper(">>>>> (hex) [" + balanceHex + "]");
					tmpRtn = hexToBytes(balanceHex);
					

				} else {
					
					LogHelperAndSendAPDU("", String.valueOf(balance));
					
					String err = "apdu error [" + byteArrayToHexString(apdu) + "]";
					LogHelperAndSendAppLog(err, E_SAVEAPPLOG.TRANSMIT);
					tmpRtn = null;
				}

			} else if (apdu.equals(UsimConstants.SEIO_RIGHT_RECENT_RECORD)) {

				try {
					
					LogHelperAndSetCardReqCtt("readRecordTransPurse()");
					// The record bytes come straight from the library; an exception returns null.
					tmpRtn = mSeioRight.readRecordTransPurse(mChannel);
					
					LogHelperAndSendAPDU("", byteArrayToHexString(tmpRtn));
					
				} catch (Exception e)
				{
					LogHelperAndSendExcep(e, E_SAVEAPPLOG.TRANSMIT);
					tmpRtn = null;
				}

			} else {
				
				String err = "apdu error [" + byteArrayToHexString(apdu)+ "]";
				LogHelperAndSendAppLog(err, E_SAVEAPPLOG.TRANSMIT);
				tmpRtn = null;
				
			}
		} else {
			
			String err = "apdu error [" + byteArrayToHexString(apdu) + "]";
			LogHelperAndSendAppLog(err, E_SAVEAPPLOG.TRANSMIT);
			tmpRtn = null;
		}
		return tmpRtn;
	}
}
