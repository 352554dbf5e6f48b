/*
 * Checks a T-money membership record on a USIM for one member index and reports the parsed fields
 * through a listener. A caller builds it with the index, sets the listener, then calls execute
 * with a UsimInstance. execute opens the instance and sends the select APDU from TmoneyEx. If the
 * select reply carries data, it sends the membership APDU held by TmoneyData and slices the reply
 * into code, card number, valid date and rfu strings. The result code and fields are kept in
 * instance fields and handed to onGspopCheckResult, and the instance is then closed.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberCheckListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

/**
 * T-money Membership check.
 */
public class TmoneyMemberCheckExecuter extends Executer
{
	private final String TAG = "TmoneyMemberCheckExecuter";
	
	/**
	 * Fixed at construction; execute passes it to TmoneyData.getMemberShipData to fetch the
	 * command it sends after a successful select.
	 */
	private byte				 	mByteMemberIdx;
	
	private UsimInstance			mUsimInstance;
	private OnTmoneyMemberCheckListener		mOnMemberCheckListener;
	private int						mResultCode;
	private String					mResultMsg;
	
	/**
	 * Set only on the success path of execute and read by onGspopCheckResult; a failed run leaves
	 * any values from an earlier run in place.
	 */
	private String mMembershipCode;
	private String mMembershipCardNumber;
	private String mValidDate;
	private String mRfu;
	
	private TmoneyEx mTmoneyEx = new TmoneyEx();
	
	public TmoneyMemberCheckExecuter(Context context, byte byteMemberIdx)
	{
		super(context);
		mByteMemberIdx = byteMemberIdx;
	}

	/**
	 * A non-success code goes to onTmoneyMemberCheckFail, and success sends the four parsed
	 * fields. With no listener set nothing is reported, and an exception from a callback is
	 * printed and swallowed so execute still closes the instance.
	 */
	private void onGspopCheckResult(int resultCode, String resultMsg)
	{
		try
		{
			if(mOnMemberCheckListener != null)
			{
				LogHelper.d(TAG, "resultCode:" + resultCode);

				if(resultCode != TmoneyErrors.RESULT_SUCCESS)
				{
					mOnMemberCheckListener.onTmoneyMemberCheckFail(resultCode, resultMsg);
				}
				else
				{
					LogHelper.d(TAG, "mMembershipCardNumber:" + mMembershipCardNumber);
					mOnMemberCheckListener.onTmoneyMemberCheckSuccess(mMembershipCode, mMembershipCardNumber, mValidDate, mRfu);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The return value is always 0, so the outcome reaches callers only through the listener.
	 * Codes used are RESULT_ERROR_USIM_CREAT for no instance or an exception,
	 * RESULT_ERROR_USIM_CHANNEL for no channel and RESULT_ERROR_USIM_SW for a failed select.
	 */
	@Override
	public int execute(UsimInstance instance, int inDate)
	{
		LogHelper.d(TAG, ">>>>> execute");
				
		byte[] bApduSelect = null;
		mUsimInstance = instance;
		
		mResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
		mResultMsg = "";
		
		if(mUsimInstance == null)
		{
			mResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
			mResultMsg = "";
		}
		else
		{
			try
			{
				mUsimInstance.open();
				
				// A negative channel means no channel is available, so no APDU is sent.
				if(mUsimInstance.getChannel() < 0)
				{
					mResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
					mResultMsg = "";
				}
				else
				{
					bApduSelect = mUsimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
					TmoneyApduResSelect sel = new TmoneyApduResSelect(bApduSelect);
	
					// check mobile T-money select result
		        	if(sel.isbResData() == true)
		        	{
		        		try
		        		{
		        			bApduSelect = TmoneyData.getInstance(getContext()).getMemberShipData(mByteMemberIdx);
		        			bApduSelect = mUsimInstance.transmitAPDU(bApduSelect);
		        			
		        			byte[] byteGspopCode = new byte[6];
		        			byte[] bytePriNumber = new byte[8];
		        			byte[] byteValidDate = new byte[4];
		        			byte[] byteRfu = new byte[48];
		        			
		        			// The reply is cut at fixed offsets: 6 bytes at 0, 8 at 6, 4 at 14 and
		        			// 48 at 18, so it must hold at least 66 bytes; a shorter reply makes
		        			// arraycopy throw, and the inner catch reports
		        			// RESULT_ERROR_USIM_CREAT.
		        			System.arraycopy(bApduSelect, 0, byteGspopCode, 0, 6);
		        			System.arraycopy(bApduSelect, 6, bytePriNumber, 0, 8);
		        			System.arraycopy(bApduSelect, 14, byteValidDate, 0, 4);
		        			System.arraycopy(bApduSelect, 18, byteRfu, 0, 48);
		        			
		        			mMembershipCode = ByteHelperKscc.bytesToHexString(byteGspopCode);
		        			mMembershipCardNumber = ByteHelperKscc.bytesToHexString(bytePriNumber);
		        			mValidDate = ByteHelperKscc.bytesToHexString(byteValidDate);
		        			mRfu = ByteHelperKscc.bytesToHexString(byteRfu);
		        			
		        			mResultCode = TmoneyErrors.RESULT_SUCCESS;
		        			mResultMsg = "";
		        		}
		        		catch(Exception e)
		        		{
		        			e.printStackTrace();
		        			mResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
		        			mResultMsg = "";
		        		}
		        	} 
		        	else
		        	{
		        		mResultCode = TmoneyErrors.RESULT_ERROR_USIM_SW;
		        		mResultMsg = "";
		        	}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				mResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
				mResultMsg = "";
			}
		}
		
		// The listener runs before close, so callbacks happen while the instance is still open.
		onGspopCheckResult(mResultCode, mResultMsg);
		
		try
		{
			// Close errors are only printed and cannot change the result already reported.
			if(mUsimInstance != null)
				mUsimInstance.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Must be set before execute, or the outcome has nowhere to go.
	 */
	public void setOnMemberShipCheckListener(OnTmoneyMemberCheckListener listener)
	{
		mOnMemberCheckListener = listener;
	}
}
