/*
 * Reads card identity, the balance and the raw recent transaction and purse records over a USIM
 * channel, and reports them as hex strings. execute opens the channel, sends the select command
 * and keeps the whole select response as hex. When that response carries data, it reads identity,
 * balance and the two record byte arrays through TmoneyEx. Identity, balance and the select hex
 * are then written to TmoneyData, the channel is closed in finally, and onTmoneyRecentRecordResult
 * reports either success with all strings or a numeric failure code.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentRecordListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

public class TmoneyRecentRecordExecuter extends Executer {

    private final String TAG = TmoneyRecentRecordExecuter.class.getSimpleName();

    /**
     * Hex of the full select response, set whenever the select is transmitted, including when it
     * fails.
     */
    private String mSelChip;
    /**
     * mTrans and mPurse are set only after a successful select, so on a fresh instance they stay
     * null otherwise.
     */
    private String mTrans;
    private String mPurse;
    /**
     * The constructor leaves these fields uninitialised, so until a successful select the card
     * number and user code are null and the balance is 0. Those are the values persisted after a
     * failed first select.
     */
    private String mCardNo;
    private String mUserCode;
    private int mBalance;
    private OnTmoneyRecentRecordListener mOnTmoneyRecentRecordListener;


    public TmoneyRecentRecordExecuter(Context context) {
        super(context);
    }

    public void setOnTmoneyRecentRecordListener(OnTmoneyRecentRecordListener l) {
        mOnTmoneyRecentRecordListener = l;
    }

    @Override
    public int execute(UsimInstance mUsimInstance, int usimResult) {
        LogHelper.d(TAG, ">>>>> execute");
        int resultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
        TmoneyEx m = new TmoneyEx();
        if (mUsimInstance != null) {
            try {
                mUsimInstance.open();
                if (mUsimInstance.getChannel() >= 0) {
                    byte readData[] = mUsimInstance.transmitAPDU(m.getApduSelect());
                    mSelChip = ByteHelper.byteArrayToHexString(readData);
                    TmoneyApduResSelect mTmoneyApduResSelect = new TmoneyApduResSelect(readData);
                    // Declared without a value because both branches of the select check assign
                    // it.
                    int readResult;
                    if (mTmoneyApduResSelect.isbResData()) {
                        mCardNo = mTmoneyApduResSelect.getIDep();
                        mUserCode = mTmoneyApduResSelect.getUSERCODE();
                        TmoneyApduResBalance mTmoneyApduResBalance = m.getBalance(mUsimInstance);
                        // -1 marks a balance response without data, and the run is still reported
                        // as success.
                        if (mTmoneyApduResBalance.isbResData())
                            mBalance = mTmoneyApduResBalance.getBalance();
                        else
                            mBalance = -1;
                        // The transaction and purse records are read as raw bytes and converted to
                        // hex here, in that order, after the balance.
                        mTrans = ByteHelper.byteArrayToHexString(m.getRecentTransByte(mUsimInstance));
                        mPurse = ByteHelper.byteArrayToHexString(m.getRecentPurseByte(mUsimInstance));
                        readResult = TmoneyErrors.RESULT_SUCCESS;
                    } else readResult = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                    // Persisted even when the select fails. It runs before resultCode is set, so an
                    // exception here leaves RESULT_ERROR_USIM_CREAT.
                    TmoneyData.getInstance(getContext().getApplicationContext()).setReadTmoneyApdu(mCardNo,mUserCode,mBalance,mSelChip);
                    resultCode = readResult;
                } else resultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Close runs on every path before the listener is called, including after
                // exceptions.
                try {
                    if (mUsimInstance != null) mUsimInstance.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        onTmoneyRecentRecordResult(resultCode, "");
        // Returns the balance, not the result code: 0 or the previous value when nothing was read,
        // and -1 when only the balance read failed.
        return mBalance;
    }

    /**
     * The success callback gets the select, purse and transaction hex strings. The failure
     * callback gets only the code as a string and the message, which execute always passes as
     * empty. Listener exceptions are caught and printed.
     */
    private void onTmoneyRecentRecordResult(int resultCode, String message) {
        try {
            if (mOnTmoneyRecentRecordListener != null) {
                if (resultCode == TmoneyErrors.RESULT_SUCCESS) {
                    mOnTmoneyRecentRecordListener.onTmoneyRecentRecordSuccess(mCardNo, mUserCode, mBalance, mSelChip, mPurse, mTrans);
                } else {
                    mOnTmoneyRecentRecordListener.onTmoneyRecentRecordFail(resultCode + "", message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
