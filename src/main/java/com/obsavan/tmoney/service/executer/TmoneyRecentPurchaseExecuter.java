/*
 * Reads card identity, the balance and, optionally, the latest purchase amount over a USIM
 * channel, then stores the raw select response and reports to a listener. The constructor's
 * isReadRecord flag decides whether the purchase record is requested at all.
 * setOnTmoneyRecentPurchaseListener both registers the listener and creates the TmoneyEx helper,
 * so it must be called before execute. execute opens the channel, selects the applet and reads the
 * balance. It writes what it has into TmoneyData, closes the channel in finally, and then calls
 * onTmoneyRecentPurchaseResult. Failures carry the status word of the last parsed response.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentPurchaseListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

public class TmoneyRecentPurchaseExecuter extends Executer {
    private final String TAG = TmoneyRecentPurchaseExecuter.class.getSimpleName();
    private String mCardNo;
    private String mUserCode;
    /**
     * Starts at -1 and changes only when the balance response has data. A failed select or balance
     * read on a fresh instance therefore sends -1 both to TmoneyData and to execute's caller.
     */
    private int mBalance;
    private int mPurchaseAmount;
    private OnTmoneyRecentPurchaseListener mOnTmoneyRecentPurchaseListener;
    /**
     * Holds the status word of the latest parsed response: the select's, replaced by the balance
     * response's once the select succeeds. It is null before the first execute and is passed only
     * to the fail callback.
     */
    private String mSwCode;
    private TmoneyEx mTmoneyEx;
    /**
     * When false, getRecentPurchase is never sent and the reported purchase amount is 0.
     */
    private boolean mIsReadRecord = false;

    public TmoneyRecentPurchaseExecuter(Context context, boolean isReadRecord) {
        super(context);
        mCardNo = "";
        mUserCode = "";
        mBalance = -1;
        mPurchaseAmount = 0;
        mIsReadRecord = isReadRecord;
    }

    public void setOnTmoneyRecentPurchaseListener(OnTmoneyRecentPurchaseListener l) {
        mOnTmoneyRecentPurchaseListener = l;
        // execute uses mTmoneyEx, so this setter must run before execute. Otherwise the
        // NullPointerException is caught and RESULT_ERROR_USIM_CREAT is reported.
        mTmoneyEx = new TmoneyEx();
    }

    @Override
    public int execute(UsimInstance mUsimInstance, int usimResult) {
        LogHelper.d(TAG, ">>>>> execute");
        int resultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
        if (mUsimInstance != null) {
            try {
                mUsimInstance.open();
                if (mUsimInstance.getChannel() >= 0) {
                    byte[] readData = mUsimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
                    TmoneyApduResSelect mTmoneyApduResSelect = new TmoneyApduResSelect(readData);

                    // Captured before isbResData is checked, so a failed select still reports its
                    // own status word.
                    mSwCode = mTmoneyApduResSelect.getSW();
                    // 30 unless both the select and the balance read succeed
                    int readResult = TmoneyErrors.RESULT_ERROR_USIM_SW;
                    if (mTmoneyApduResSelect.isbResData()) {
                        mCardNo = mTmoneyApduResSelect.getIDep();
                        mUserCode = mTmoneyApduResSelect.getUSERCODE();
                        TmoneyApduResBalance mTmoneyApduResBalance = mTmoneyEx.getBalance(mUsimInstance);
                        mSwCode = mTmoneyApduResBalance.getSW();
                        if (mTmoneyApduResBalance.isbResData()) {
                            mBalance = mTmoneyApduResBalance.getBalance();
                            // Stays null unless records were requested. A null from
                            // getRecentPurchase is handled the same way and also gives an amount
                            // of 0.
                            TmoneyApduResPurse mTmoneyApduResPurse =null;
                            if(mIsReadRecord){
                                mTmoneyApduResPurse = mTmoneyEx.getRecentPurchase(mUsimInstance);
                            }
                            if (mTmoneyApduResPurse != null) {
                                mPurchaseAmount = mTmoneyApduResPurse.getUseAmt();
                            } else {
                                mPurchaseAmount = 0;
                            }
                            // Success needs both select and balance data. A missing purchase
                            // record still counts as success.
                            readResult = TmoneyErrors.RESULT_SUCCESS;
                        }
                    }
                    // Persisted whether or not the select and balance succeeded, using whatever
                    // values the fields hold: on a fresh instance with a failed select, that is
                    // the empty card number and user code and a balance of -1. Because resultCode
                    // is assigned only after this call, an exception here leaves
                    // RESULT_ERROR_USIM_CREAT.
                    TmoneyData.getInstance(getContext().getApplicationContext()).setReadTmoneyApdu(mCardNo, mUserCode, mBalance, ByteHelper.byteArrayToHexString(readData));
                    resultCode = readResult;
                } else resultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (mUsimInstance != null) mUsimInstance.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        onTmoneyRecentPurchaseResult(resultCode, "");
        // Returns the balance rather than resultCode, so the outcome is delivered only through the
        // listener.
        return mBalance;
    }

    /**
     * Listener exceptions are swallowed here. The failure callback additionally receives mSwCode,
     * which can be null if no response was parsed.
     */
    private void onTmoneyRecentPurchaseResult(int resultCode, String message) {
        try {
            if (mOnTmoneyRecentPurchaseListener != null) {
                if (resultCode == TmoneyErrors.RESULT_SUCCESS) {
                    mOnTmoneyRecentPurchaseListener.onTmoneyRecentPurchaseSuccess(mCardNo, mUserCode, mBalance, mPurchaseAmount);
                } else {
                    mOnTmoneyRecentPurchaseListener.onTmoneyRecentPurchaseFail(resultCode + "", message, mSwCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
