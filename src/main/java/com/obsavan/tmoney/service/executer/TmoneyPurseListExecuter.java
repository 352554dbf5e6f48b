/*
 * Reads the card's balance and purse record list from the USIM and reports them to a listener on
 * the calling thread. execute selects the card, reads the balance, reads the purse list and
 * converts each record into a ResultPurseDTO with a label taken from its tag. The USIM is closed
 * in finally before the result is reported. The card number, user code, balance and list are held
 * in fields, and onTmoneyPurseListResult reads them from there when it calls the listener.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.dto.ResultPurseDTO;
import com.obsavan.tmoney.service.listener.OnTmoneyPurseListListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.util.ArrayList;

//선불금 잔액 확인
public class TmoneyPurseListExecuter extends Executer{

	private final String TAG = "TmoneyPurseListExecuter";
	private String mCardNo = "";
	private String mUserCode = "";
	private int mBalance = 0;
	private ArrayList<ResultPurseDTO> mResultPurseDTO = null;
	private OnTmoneyPurseListListener mOnTmoneyPurseListListener;
	private TmoneyEx mTmoneyEx;
	
	public TmoneyPurseListExecuter(Context context) {
		super(context);
	}

	@Override
	public int execute(UsimInstance usimInstance, int usimResult) {
		LogHelper.d(TAG, ">>>>> execute");
		// This default is also the result for any exception, because the catch block does not
		// change it.
		int nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
		
		TmoneyApduResSelect					tmoneyApduResSelect;
		TmoneyApduResBalance				tmoneyApduResBalance;
		ArrayList<TmoneyApduResPurse>		irsltTmoneyApduResPurse = null;		//잔액 내용
		
		if(usimInstance == null) {
			nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
		} else {
			try {
				usimInstance.open();
				if(usimInstance.getChannel() >= 0) {
					byte[] byteRstResponse = usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
					tmoneyApduResSelect = new TmoneyApduResSelect(byteRstResponse);
					if(tmoneyApduResSelect.isbResData()) {
						mCardNo   = tmoneyApduResSelect.getIDep();
						mUserCode = tmoneyApduResSelect.getUSERCODE();
						
						tmoneyApduResBalance = mTmoneyEx.getBalance(usimInstance);
						// A failed balance read does not stop the run: the balance becomes -1 and
						// the purse list is still read, so the listener can get success with a
						// balance of -1.
						if(tmoneyApduResBalance.isbResData()) {
							mBalance = tmoneyApduResBalance.getBalance();
						} else {
							mBalance = -1;
						}
						
						irsltTmoneyApduResPurse = mTmoneyEx.getPurseList(usimInstance);
						// A new list is built on each successful select, so records from an
						// earlier run are not kept.
						mResultPurseDTO = new ArrayList<ResultPurseDTO>();
						ResultPurseDTO rsltPurseDTO;
						for(TmoneyApduResPurse tempTmoneyApduResPurse : irsltTmoneyApduResPurse) {
							rsltPurseDTO = new ResultPurseDTO();
							rsltPurseDTO.setTag(tempTmoneyApduResPurse.getTag());
							rsltPurseDTO.setAmt(tempTmoneyApduResPurse.getUseAmt());
							// The label comes from getTagName, and the other fields are copied
							// from the APDU record as they are.
							rsltPurseDTO.setGubun(getTagName(tempTmoneyApduResPurse.getTag()));
							rsltPurseDTO.setBlance(tempTmoneyApduResPurse.getBalance());
							mResultPurseDTO.add(rsltPurseDTO);
						}
						// Reached only after the whole list is converted. Any exception before
						// this leaves RESULT_ERROR_USIM_CREAT, and the USIM is closed in finally either way.
						nResultCode  = TmoneyErrors.RESULT_SUCCESS;
					} else {
						nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
					}
				} else {					
					nResultCode  = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				try {
					usimInstance.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		onTmoneyPurseListResult(nResultCode, "");
		// Returns the balance read, -1 if that read failed, or the field's earlier value if the
		// run failed before the balance read.
		return mBalance;
	}

	/**
	 * Maps "01", "02" and "03" to fixed labels. Any other tag gets the catch-all label.
	 */
	private String getTagName(String tag) {
		if(tag.equals("01"))
			return "지불";
		else if(tag.equals("02"))
			return "충전";
		else if(tag.equals("03"))
			return "환불";
		else
			return "기타";
	}

	/**
	 * Calls the listener directly, not through a Handler. A failure code goes out as its decimal
	 * string with the message from execute, which is always empty.
	 */
	private void onTmoneyPurseListResult(int code, String msg) {
		try {
			if(mOnTmoneyPurseListListener != null) {
				if(code == TmoneyErrors.RESULT_SUCCESS) {
					mOnTmoneyPurseListListener.onTmoneyPurseListSuccess(mCardNo, mUserCode, mBalance, mResultPurseDTO);
				} else {
					mOnTmoneyPurseListListener.onTmoneyPurseListFail(code + "", msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setOnTmoneyPurseListListener(OnTmoneyPurseListListener l) {
		this.mOnTmoneyPurseListListener = l;
		// mTmoneyEx is only created here, so this setter must run before execute. Otherwise
		// execute ends with RESULT_ERROR_USIM_CREAT.
		this.mTmoneyEx = new TmoneyEx();
	}

}
