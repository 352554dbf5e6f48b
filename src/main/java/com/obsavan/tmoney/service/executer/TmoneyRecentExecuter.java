/*
 * Reads a stored-value card applet over a USIM channel in one pass and reports the results to a
 * listener. execute opens the USIM and sends the select command. Only when the parsed select
 * response reports data does it read the card number and user code, then the balance and the
 * recent transaction and purse records through TmoneyEx. The channel is closed in a finally block
 * on every path, and only then does onTmoneyRecentResult run. execute returns the balance field,
 * not the result code, so the listener is the only place the outcome is visible.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.apdu.TmoneyApduResTrans;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

public class TmoneyRecentExecuter extends Executer {

    private final String TAG = TmoneyRecentExecuter.class.getSimpleName();

    private String mCardNo;
    private String mUserCode;
    /**
     * Starts at 0 and is set to -1 when the select succeeds but the balance response has no data.
     * A run that fails before that point returns whatever value is already stored: 0 on a fresh
     * instance, or the previous run's balance.
     */
    private int mBalance;
    /**
     * Both record fields are assigned only on the successful select path, so they stay null on a
     * fresh instance whose select failed.
     */
    private TmoneyApduResTrans mTmoneyApduResTrans;
    private TmoneyApduResPurse mTmoneyApduResPurse;
    private OnTmoneyRecentListener mOnTmoneyRecentListener;

    public TmoneyRecentExecuter(Context context) {
        super(context);
        mCardNo = "";
        mUserCode = "";
        mBalance = 0;
    }

    public void setOnTmoneyRecentListener(OnTmoneyRecentListener l) {
        mOnTmoneyRecentListener = l;
    }

    @Override
    public int execute(UsimInstance mUsimInstance, int usimResult) {
        LogHelper.d(TAG, ">>>>> execute");
        // Stays RESULT_ERROR_USIM_CREAT when there is no USIM instance or when any step throws,
        // even after some fields were already read.
        int resultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
        TmoneyEx m = new TmoneyEx();
        if (mUsimInstance != null) {
            try {
                mUsimInstance.open();
                // A negative channel number is treated as failure and reported as
                // RESULT_ERROR_USIM_CHANNEL without sending any command.
                if (mUsimInstance.getChannel() >= 0) {
                    TmoneyApduResSelect mTmoneyApduResSelect = new TmoneyApduResSelect(mUsimInstance.transmitAPDU(m.getApduSelect()));
                    if (mTmoneyApduResSelect.isbResData()) {
                        mCardNo = mTmoneyApduResSelect.getIDep();
                        mUserCode = mTmoneyApduResSelect.getUSERCODE();
                        TmoneyApduResBalance mTmoneyApduResBalance = m.getBalance(mUsimInstance);
                        if (mTmoneyApduResBalance.isbResData())
                            mBalance = mTmoneyApduResBalance.getBalance();
                        else
                            mBalance = -1;
                        // These reads are reached only after a successful select. A missing
                        // balance neither skips them nor changes the success result.
                        mTmoneyApduResTrans = m.getRecentTrans(mUsimInstance);
                        mTmoneyApduResPurse = m.getRecentPurse(mUsimInstance);
                        resultCode = TmoneyErrors.RESULT_SUCCESS;
                    } else resultCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                } else resultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Close runs on every path, including after an exception, and always before the
                // listener is notified.
                try {
                    if (mUsimInstance != null) mUsimInstance.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Called exactly once per execute, after the channel is closed, always with an empty
        // message.
        onTmoneyRecentResult(resultCode, "");
        return mBalance;
    }

    /**
     * On success, hands over the fields execute collected. Otherwise it sends only the result code
     * as a decimal string, for example "0" becomes "0". Listener exceptions are caught and
     * printed, so they never reach execute's caller.
     */
    private void onTmoneyRecentResult(int resultCode , String message){
        try{
            if(mOnTmoneyRecentListener != null) {
                if(resultCode == TmoneyErrors.RESULT_SUCCESS){
                    mOnTmoneyRecentListener.onTmoneyRecentSuccess(mCardNo,mUserCode,mBalance,mTmoneyApduResPurse,mTmoneyApduResTrans);
                }else{
                    mOnTmoneyRecentListener.onTmoneyRecentFail(""+resultCode,message);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

}
