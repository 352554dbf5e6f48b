/*
 * Reads data from the USIM for one of two requests fixed by the constructor: the balance, reported
 * to an OnTmoneyInfoListener, or the recent records, reported to an OnTmoneyRecentRecordListener.
 * execute performs the read, closes the USIM in all cases, and then passes a numeric result code
 * to whichever listener matches the mode.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentRecordListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

public class TmoneySeioRightExecuter extends Executer {
	private final String TAG = "TmoneySeioRightExecuter";
	/**
	 * These two values choose the branch in execute and decide which listener receives the result.
	 */
	private final int SEIO_RIGHT_BALANCE = 1;
	private final int SEIO_RIGHT_RECENT_RECORD = 2;

	private OnTmoneyRecentRecordListener mOnTmoneyRecentRecordListener;
	private OnTmoneyInfoListener mOnTmoneyInfoListener;
	private int mApduCmd;
	private String mCardNo = "";
	private String mUserCode = "";
	/**
	 * Set to -1 when the balance read fails, or to -2 when the balance is over the limit checked
	 * in execute.
	 */
	private int mBalance = 0;
	private String mSelChip;
	private String mPurse;
	private String mTrans;

	public TmoneySeioRightExecuter(Context context, OnTmoneyInfoListener listener) {
		super(context);
		mOnTmoneyInfoListener = listener;
		mApduCmd = SEIO_RIGHT_BALANCE;
	}
	
	public TmoneySeioRightExecuter(Context context, OnTmoneyRecentRecordListener listener) {
		super(context);
		mOnTmoneyRecentRecordListener = listener;
		mApduCmd = SEIO_RIGHT_RECENT_RECORD;
	}
	
	/**
	 * A rslt of 0 reports the stored card fields. Any other value is sent as text, so 20 becomes
	 * "20".
	 */
	private void onTmoneySeioRightResult(int rslt, String resultMessage) {
		try {
			if (mOnTmoneyInfoListener != null) {
				if (rslt == 0) {
					mOnTmoneyInfoListener.onTmoneyInfoSuccess(mCardNo, mUserCode, mBalance);
				} else {
					String resultCode = rslt + "";
					mOnTmoneyInfoListener.onTmoneyInfoFail(resultCode, resultMessage);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	private void onTmoneyRecentRecordResult(int rslt, String resultMessage) {
        try {
        	if (mOnTmoneyRecentRecordListener != null) {
        		if (rslt == 0) {
        			mOnTmoneyRecentRecordListener.onTmoneyRecentRecordSuccess(mCardNo, mUserCode, mBalance, mSelChip, mPurse, mTrans);
        		} else {
        			String resultCode = rslt + "";
        			mOnTmoneyRecentRecordListener.onTmoneyRecentRecordFail(resultCode, resultMessage);
        		}
        	}
        }  
        catch (Exception ex) {
                ex.printStackTrace();
        }
        
}

	@Override
	public int execute(UsimInstance usiminstance, int type) {
		LogHelper.d(TAG, ">>>>> execute cmd:"+mApduCmd);
		
		TmoneyEx tmoneyEx = null;
		TmoneyApduResBalance tmoneyApduResBalance = null;

		// 22 remains when no branch sets a code, such as after a failed balance read or an
		// exception thrown before a code is set.
		int rslt = 22;
		if (usiminstance == null) {
			rslt = 31; // USIM카드 접속이 실패에 실패한 경우
		} else {
			try {
				tmoneyEx = new TmoneyEx();
				if(mApduCmd == SEIO_RIGHT_BALANCE) {
					tmoneyApduResBalance = tmoneyEx.getSeioRightBalance(usiminstance);
					if (!tmoneyApduResBalance.isbResData()) {
						mBalance = -1;
					} else {
						mBalance = tmoneyApduResBalance.getBalance();
						// A balance of 500000 passes as 0. A balance of 600000 gives rslt 20 and
						// replaces the balance with -2.
						if (mBalance > 500000) { 
							rslt = 20;
							mBalance = -2;
						}
						else
							rslt = 0;
					}
				} else if(mApduCmd == SEIO_RIGHT_RECENT_RECORD) {
					byte revData[] = tmoneyEx.getSeioRightRecentRecordByte(usiminstance);
					LogHelper.i(TAG, "revData :" + ByteHelper.byteArrayToHexString(revData));
					
					// Reads up to two tag-length-value blocks. For example, with 1C 02 AA BB 24 01
					// CC, mTrans becomes the hex of AA BB and idx ends on BB at 3. Adding 1 moves
					// it to the 24 at 4, and mPurse becomes the hex of CC.
					int idx = 0, tmpLen = 0;
					
					try {
						if (revData[idx] == 0x1C) { //SFI_TRANS
							idx += 1;
							// Java bytes are signed, so a length byte of 0x80 or more reads as
							// negative and no data is copied.
							tmpLen = revData[idx];
							LogHelper.i(TAG, "SFI_TRANS((byte)0x1C) tmpLen :" + tmpLen);
							if (tmpLen > 0) {
								byte[] dest = new byte[tmpLen];
								System.arraycopy(revData, idx + 1, dest, 0,	tmpLen);
								
								mTrans = ByteHelper.byteArrayToHexString(dest);
								LogHelper.d(TAG, "SFI_TRANS Data :" + mTrans);
								
								idx += tmpLen;
							}
						}
						
						// Moves from the last byte read to the next tag. If the first byte was not
						// 0x1C, this checks index 1 for the purse tag.
						idx += 1;
						if (revData[idx] == 0x24) { //SFI_PURSE
							idx += 1;
							tmpLen = revData[idx];
							LogHelper.i(TAG, "SFI_PURSE((byte)0x24) tmpLen :" + tmpLen);
							if (tmpLen > 0) {
								byte[] dest = new byte[tmpLen];
								System.arraycopy(revData, idx+1, dest, 0, tmpLen);
								mPurse = ByteHelper.byteArrayToHexString(dest);
								LogHelper.d(TAG, "SFI_PURSE Data :" + mPurse);
							}
						}
					} catch (Exception e) {
						// A short or malformed response is only logged. rslt is still set to 0,
						// and mTrans or mPurse stay as they were.
						LogHelper.e(TAG, "Exception reqAPDU " + e.toString());
					}
					rslt = 0;

				} else {
					rslt = 32;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Runs for both modes and after any exception, so the USIM is closed before a
				// listener is called.
				try {
					if (usiminstance != null)
						usiminstance.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		if(mApduCmd == SEIO_RIGHT_BALANCE) {
			onTmoneySeioRightResult(rslt, "");
		} else if(mApduCmd == SEIO_RIGHT_RECENT_RECORD) {
			onTmoneyRecentRecordResult(rslt, "");
		}
		
		// In record mode mBalance is never assigned, so this returns 0.
		return mBalance;
	}
}
